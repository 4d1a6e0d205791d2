/*
 * Shows one randomly chosen bitmap ad from a list in an untitled dialog with a transparent
 * background, sized to the screen. showDialog picks the index, setupImageDialog binds that entry's
 * bitmap and link, and onCreate builds the view, sizes the window by orientation and, after
 * layout, fits the image to the first bitmap's aspect ratio. The image, close button and back key
 * all end in dismissDialog, which notifies the shared static listener and clears
 * Cocos2dxActivity.isAdShowing.
 */
package com.obnerix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2dx.lib.AISCommon;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.R;

public class AISImageDialog2 extends Dialog {

	public Context context;
	int pos;
	ArrayList<Image> imageAdList;
	ImageView adImage;
	private ImageButton closeAdBtn;
	String imageStoreLink;
	public interface OnImageBackPressedListener{
		public void onImageBackPressed(boolean showExitDialog);
	}
	
	/**
	 * Static, so one listener serves every instance and the last one set wins.
	 */
	static OnImageBackPressedListener listener;
	int imageWidth, imageHeight;
	
	public AISImageDialog2(Context context,ArrayList<Image> imageAdList) {	
		super(context);
		this.context = context;
		this.imageAdList = imageAdList;
		// get(0) needs a non-empty list; the first bitmap's size sets the aspect ratio for every
		// ad shown.
		imageWidth = imageAdList.get(0).getImageBitmap().getWidth();	
		imageHeight = imageAdList.get(0).getImageBitmap().getHeight();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		getWindow().getAttributes().windowAnimations = R.style.ImageAnimation;
		// Must come before setContentView, since Android rejects window feature requests once
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_image);

		adImage = (ImageView) findViewById(R.id.adImage);
		adImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(imageStoreLink)));
				dismissDialog(false);
			}
		});
		
		closeAdBtn = (ImageButton) findViewById(R.id.closeAdBtn);
		closeAdBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismissDialog(false);
			}
		});
		
		int[] size = new AISCommon(context).getScreenSizeInPixels();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());

		if (context.getResources().getConfiguration().orientation 
				== Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// Landscape keeps 95% of screen height, so a 1080 px height gives 1080 - 54 = 1026.
			// Portrait below keeps 98% of width, so 1080 gives 1080 - 21 = 1059.
			lp.height = size[1] - size[1]/20;
		}
		else {
			lp.width = size[0] - size[0]/50;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}

		// Posted so it runs after layout, when the view's size is known. A 600x400 bitmap at
		// height 1026 gets width 600*1026/400 = 1539, multiplying before dividing to keep integer
		// precision.
		adImage.post(new Runnable() {
			
			@Override
			public void run() {
				if ( context.getResources().getConfiguration().orientation 
					== Configuration.ORIENTATION_LANDSCAPE){
					int heightNew = adImage.getHeight();
					int widthNew = imageWidth * heightNew/imageHeight;
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)adImage.getLayoutParams();
					params.width =  widthNew;
					params.height = heightNew;
					adImage.setLayoutParams(params);
				}
				else{
					int widthNew = adImage.getWidth();
					int heightNew = imageHeight * widthNew/imageWidth;
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)adImage.getLayoutParams();
					params.width =  widthNew;
					params.height = heightNew;
					adImage.setLayoutParams(params);
				}
				adImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		});
		// Applies the index that showDialog chose, because showDialog runs before show() triggers
		// onCreate.
		setupImageDialog(pos);
		getWindow().setAttributes(lp);
		setCancelable(false);
	}
	
	void setupImageDialog(int position) {
		imageStoreLink = imageAdList.get(position).getImageStoreLink();
		adImage.setImageBitmap(imageAdList.get(position).getImageBitmap());
	}
	
	boolean getStatus(){
		// False only for an empty list; a null list counts as true.
		return imageAdList == null || imageAdList.size() != 0;
	}
	
	boolean showDialog() {
		if (!isShowing()) {
			pos = new Random().nextInt(imageAdList.size());
			try {
				// On the first show adImage is not yet assigned, because onCreate runs inside
				// show(). The swallowed exception leaves the binding to onCreate, which uses pos.
				setupImageDialog(pos);
			}catch(Exception e) {}
			Cocos2dxActivity.isAdShowing = true;
			show();
			return true;
		}
		else
			return false;
	}

	@Override
	public void onBackPressed() {
		dismissDialog(true);
	}
	
	void dismissDialog(boolean showExitDialog) {
		// showExitDialog is true only from the back key; the image and close button pass false.
		if(listener != null)
			listener.onImageBackPressed(showExitDialog);
		dismiss();
		Cocos2dxActivity.isAdShowing = false;
	}
	
	public static void setOnImageBackPressedListener(OnImageBackPressedListener onBackPressedListener){
		listener = onBackPressedListener;
	}
	
}
