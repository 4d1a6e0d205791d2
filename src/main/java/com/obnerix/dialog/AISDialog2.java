/*
 * Shows a more-games dialog with a banner pager that advances every 3 seconds, a grid of games, a
 * close button and an enjoy text chosen by AISNewDialog2.appStoreId. The banner rotation uses a
 * CountDownTimer that restarts itself from onFinish. showDialog starts the timer and sets
 * Cocos2dxActivity.isAdShowing. dismissDialog notifies the static listener, dismisses the dialog,
 * cancels the timer and clears the flag. onCreate sizes the window and the banner height from the
 * screen size and the orientation.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.cocos2dx.lib.AISCommon;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.R;

public class AISDialog2 extends Dialog {

	public Context context;
	/**
	 * Static, so it is shared by all instances, and setting it replaces the earlier listener.
	 */
	static OnDialogBackPressedListener listener;
	ArrayList<String> bannerStoreLink, gameStoreLink, gameNameList, gameLogoList;
	ArrayList<String> bannerImageList;
	String enjoyMessage;
	ViewPager pager;
	GridView gameGrid;
	ImageButton close;
	TextView enjoyView;
	public static ArrayList<Integer> orderByList;
	private CountDownTimer bannerTimer;

	/*
	 * interface used for the dialog
	 */
	public interface OnDialogBackPressedListener {
		public void onDialogBackPressed(boolean isShowExit);
	}

	/*
	 * constructor with some default values
	 */
	public AISDialog2(Context context, ArrayList<String> bannerUrls,ArrayList<String> bannerStores, ArrayList<String> gameNames, ArrayList<String> gameLogos, ArrayList<String> gameStores, String enjoyMessage) {

		super(context);
		this.context = context;
		this.bannerStoreLink = bannerStores;
		this.bannerImageList = bannerUrls;
		this.gameStoreLink = gameStores;
		this.gameNameList = gameNames;
		this.gameLogoList = gameLogos;
		this.enjoyMessage = enjoyMessage;

		//moves the banner pager to the next page every 3 seconds
		bannerTimer = new CountDownTimer(3000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				// The pager wraps at the last banner: with three banners it goes 0, 1, 2, 0. With
				// a null list it always resets to 0.
				if (bannerImageList == null || pager.getCurrentItem() == bannerImageList.size() - 1) {
					pager.setCurrentItem(0);
				} else {
					pager.setCurrentItem(pager.getCurrentItem() + 1);
				}
				bannerTimer.start();
			}
		};
	}

	/*
	 * set on create 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_more);
		setCancelable(false);

		//set enjoy message according to app preference setup
		enjoyView = (TextView) findViewById(R.id.enjoyView);

		// Play and Amazon builds show the English default, replaced by enjoyMessage when that is
		// non-empty. Chinese and Korean builds ignore enjoyMessage. Any other id leaves the
		// layout's own text.
		if (AISNewDialog2.appStoreId.equals(AISNewDialog2.STORE_PLAY) || AISNewDialog2.appStoreId.equals(AISNewDialog2.STORE_AMAZON)) {
			enjoyView.setText(context.getString(R.string.enjoy_english));	
			if(enjoyMessage!=null &&!enjoyMessage.isEmpty() ){
				enjoyView.setText(enjoyMessage);
			}
		}
		else if (AISNewDialog2.appStoreId.equals(AISNewDialog2.STORE_CHINESE)) {
			enjoyView.setText(context.getString(R.string.enjoy_chinese));
		}
		else if (AISNewDialog2.appStoreId.equals(AISNewDialog2.STORE_KOREAN)) {
			enjoyView.setText(context.getString(R.string.enjoy_korean));
		}

		//init and assign dialog items
		close = (ImageButton) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog(false);
			}
		});

		pager = (ViewPager) findViewById(R.id.pager);
		gameGrid = (GridView) findViewById(R.id.gameGrid);
		// The cast requires the context to be an Activity.
		gameGrid.setAdapter(new GridAdapter2((Activity)context, gameNameList,gameLogoList ,gameStoreLink));

		// Without banners the pager is hidden, but it still gets an adapter.
		if (bannerImageList == null || bannerImageList.size() == 0) {
			pager.setVisibility(View.GONE);
		}

		pager.setAdapter(new ViewPagerAdapter2(context, null, bannerImageList, bannerStoreLink));

		//set dialog default height and width according to screen size
		int[] sizes = new AISCommon(context).getScreenSizeInPixels();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Integer division applies: with sizes {1920, 1080} in landscape, the width is
			// 1920-192=1728 and the height is 1080-54=1026.
			lp.width = sizes[0] - (sizes[0] / 10);
			lp.height = sizes[1] - (sizes[1] / 20);
			gameGrid.setNumColumns(3);
		} else {
			// With sizes {1080, 1920} in portrait, the width is 1080-21=1059 and the height is
			// 1920-192=1728.
			lp.width = sizes[0] - (sizes[0] / 50);
			lp.height = sizes[1] - (sizes[1] / 10);
			gameGrid.setNumColumns(2);
		}

		// The banner height is 22% of the dialog width, so 1728 gives 380 after truncation.
		pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (lp.width * 0.22)));

		getWindow().setAttributes(lp);
	}

	/*
	 * public show dialog method
	 */
	boolean showDialog() {
		if (!isShowing()) {
			// The timer restarts on every show because dismissDialog cancels it.
			bannerTimer.start();
			show();
			Cocos2dxActivity.isAdShowing=true;
			return true;
		}
		return false;
	}

	/*
	 * override the onBackPressed of Dialog
	 */
	public void onBackPressed() {
		dismissDialog(true);
	}

	/*
	 * dismiss dialog
	 */
	void dismissDialog(boolean isShowExit) {
		if (listener != null) {
			listener.onDialogBackPressed(isShowExit);
		}
		dismiss();
		bannerTimer.cancel();
		Cocos2dxActivity.isAdShowing=false;
	}

	/*
	 * set OnBackPressedListener to handle specific function
	 */
	public static void setOnDialogBackPressedListener(OnDialogBackPressedListener dismissListener) {
		listener = dismissListener;
	}

}
