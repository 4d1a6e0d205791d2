/*
 * Lists HomeAd entries in a non-cancelable dialog with a close button. The list background comes
 * from the first ad's header colour, and the window is sized from the screen size and the
 * orientation. showDialog and dismissDialog set and clear Cocos2dxActivity.isAdShowing.
 * dismissDialog also tells the static listener whether the exit prompt should follow. getStatus
 * reports whether there are any ads to show.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import org.cocos2dx.lib.AISCommon;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.R;

public class AISHomeDialog extends Dialog {

	public interface OnHomeDialogBackPressedListener {
		public void onHomeDialogBackPressed(boolean isShowExit);
	}
	
	public Context context;
	private ListView gameList;
	ArrayList<HomeAd> homeDataList;
	ImageButton close; 
	/**
	 * Static and shared by all instances; each set call replaces it.
	 */
	static OnHomeDialogBackPressedListener listener;
	
	public AISHomeDialog(Context context, ArrayList<HomeAd> homeAds){
		super(context);
		this.context = context;
		this.homeDataList = homeAds;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_home);
		setCancelable(false);

		close = (ImageButton) findViewById(R.id.closeAdBtn);

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog(false);
			}
		});


		gameList = (ListView) findViewById(R.id.homeGridview);
		//use the header color of the first ad as list background
		try{
				// An empty or null list, or an unparsable colour, throws here and is ignored, so
				// the default background remains.
				gameList.setBackgroundColor(Color.parseColor(homeDataList.get(0).headerColor));
		}catch(Exception e){}
		// The cast requires the context to be an Activity.
		gameList.setAdapter(new HomeAdapter((Activity) context,homeDataList));

		int[] sizes = new AISCommon(context).getScreenSizeInPixels();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					
			// The landscape width is based on the second size entry: 1080 gives a width of
			// 1080+360=1440 and a height of 1080-54=1026.
			lp.width = sizes[1] + (sizes[1] / 3);
			lp.height = sizes[1] - (sizes[1] / 20);
		} else {
			lp.width = sizes[0] - (sizes[0] / 50);
			lp.height = sizes[1] - (sizes[1] / 10);
		}
		getWindow().setAttributes(lp);
	}
	
	boolean showDialog() {
		if (!isShowing()) {
			show();
			Cocos2dxActivity.isAdShowing=true;
			return true;
		}
		return false;
	}
	
	public void onBackPressed() {
		// The back key passes true; the close button passes false.
		dismissDialog(true);
	}
	
	public boolean getStatus(){
		// Returns false for a null or empty list and true otherwise.
		if (homeDataList == null || homeDataList.size() == 0){
			return false;	
		}
		else return true;
	}
	
	void dismissDialog(boolean isShowExit) {
		if (listener != null) {
			listener.onHomeDialogBackPressed(isShowExit);
		}
		dismiss();
		Cocos2dxActivity.isAdShowing=false;
	}
	
	public static void setOnHomeDialogBackPressedListener(OnHomeDialogBackPressedListener dismissListener) {
		listener = dismissListener;
	}
}
