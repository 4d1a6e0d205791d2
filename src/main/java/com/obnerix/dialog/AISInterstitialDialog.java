/*
 * Shows bitmap ads from a list one at a time in an untitled dialog with a transparent background,
 * cycling through them in order on each showDialog call. showDialog advances the index,
 * setupImageDialog binds that entry's bitmap and link, and onCreate builds the view, sizes the
 * window by orientation and, after layout, fits the image to the first bitmap's aspect ratio.
 * Image taps open the link with ACTION_VIEW. The image, close button and back key all go through
 * dismissDialog, which calls the shared static listener and clears Cocos2dxActivity.isAdShowing.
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

import org.cocos2dx.lib.AISCommon;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.R;

public class AISInterstitialDialog extends Dialog {

	public Context context;
	/**
	 * Starts at -1 so that the first showDialog call increments it to 0.
	 */
	int indexToShow = -1;
	ArrayList<Image> interstitialAdList;
	ImageView adImage;
	private ImageButton closeAdBtn;
	String imageStoreLink;
	public interface OnBackPressedListener{
		public void onBackPressed(boolean showExitDialog);
	}
	
	/**
	 * Static, so every instance shares one listener and the last one set replaces earlier ones.
	 */
	static OnBackPressedListener listener;
	int imageWidth, imageHeight;
	
	public AISInterstitialDialog(Context context,ArrayList<Image> imageAdList) {	
		super(context);
		this.context = context;
		this.interstitialAdList = imageAdList;
		
		// get(0) requires a non-empty list; the first bitmap's dimensions are used to scale every
		// ad in the cycle.
		imageWidth = imageAdList.get(0).getImageBitmap().getWidth();	
		imageHeight = imageAdList.get(0).getImageBitmap().getHeight();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		getWindow().getAttributes().windowAnimations = R.style.ImageAnimation;
		// Must precede setContentView, because Android refuses feature requests once content has
		// been added.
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
			// Landscape uses 95% of screen height (1080 px gives 1080 - 54 = 1026); portrait uses
			// 98% of width (1080 gives 1059).
			lp.height = size[1] - size[1]/20;
		}
		else {
			lp.width = size[0] - size[0]/50;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		// Runs after layout so the view's real size is available. At height 1026, a 600x400 bitmap
		// gets width 600*1026/400 = 1539.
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
		// On the first show this matches indexToShow, which is then 0. Later shows reuse the
		// created dialog, so onCreate does not rebind.
		if(interstitialAdList != null && interstitialAdList.size() > 0)
			setupImageDialog(0);
		getWindow().setAttributes(lp);
		setCancelable(false);
	}
	
	void setupImageDialog(int position) {
		imageStoreLink = interstitialAdList.get(position).getImageStoreLink();		
		adImage.setImageBitmap(interstitialAdList.get(position).getImageBitmap());
	}
	
	boolean getStatus() {
		return interstitialAdList == null || interstitialAdList.size() != 0;
	}
	
	boolean showDialog() {
		if (!isShowing()) {
			indexToShow++;
			// Wraps after the last entry, so with three ads the order is 0, 1, 2, 0, 1, and so on.
			if(indexToShow == interstitialAdList.size()){
				indexToShow = 0;
			}
			try {
				// Before the first show, adImage is still unassigned and the exception is
				// swallowed. onCreate, run inside show(), then binds entry 0.
				setupImageDialog(indexToShow);
			}catch(Exception e) {}
			Cocos2dxActivity.isAdShowing = true;
			show();
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		dismissDialog(true);
	}
	
	void dismissDialog(boolean showExitDialog) {
		if(listener != null)
			listener.onBackPressed(showExitDialog);
		dismiss();
		Cocos2dxActivity.isAdShowing = false;
	}
	
	public static void setOnBackPressedListener(OnBackPressedListener onBackPressedListener){
		listener = onBackPressedListener;
	}
	
}
