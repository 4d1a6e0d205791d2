/*
 * Shows one alert picked at random from a list in a title-less, non-cancelable dialog, coloured
 * and labelled from that alert's fields. showDialog chooses the index and shows the dialog. The
 * first show runs onCreate, which finds the views and fills them through setupDialog. The OK
 * button dismisses the dialog and then opens the alert's store URL. OK, Cancel and the back key
 * all go through dismissDialog, which tells the static listener whether the exit prompt should
 * follow and clears the shared Cocos2dxActivity.isAdShowing flag that showDialog set.
 */
package com.obnerix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.R;

public class AISAlertDialog2 extends Dialog{

	public Context context;
	TextView alertTitle, alertDesc, alertOk, alertCancel;
	ArrayList<Alert> alertList;
	/**
	 * Static, so one listener serves every instance; each set call replaces the previous one.
	 */
	private static OnAlertBackPressedListener onBackPressedListener;
	/**
	 * Index chosen by showDialog and reused by onCreate on the first show.
	 */
	int pos;
	/**
	 * URL of the alert most recently filled in, read later by the OK click handler.
	 */
	String storeUrl;
	LinearLayout alertLayout;
	
	/** interface used for the dialog **/
	public interface OnAlertBackPressedListener {
		public void onAlertBackPressed(boolean isShowExit);
	}

	/** constructor with the list of alerts to randomly show with some context **/
	public AISAlertDialog2(Context context, ArrayList<Alert> list) {
		super(context);
		this.context = context;
		alertList = list;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getAttributes().windowAnimations = R.style.AlertAnimation;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_alert);
		// Back presses still reach the overridden onBackPressed, but touches outside the dialog do
		// not close it.
		setCancelable(false);

		//init and assign dialog items
		alertLayout = (LinearLayout) findViewById(R.id.alertLayout);
		alertTitle = (TextView) findViewById(R.id.alertTitle);
		alertDesc = (TextView) findViewById(R.id.alertDesc);
		alertOk = (TextView) findViewById(R.id.alertOk);
		alertCancel = (TextView) findViewById(R.id.alertCancel);

		alertOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog(false);
				// The view intent starts 600 ms after the dismissal, on the handler of the
				// clicking thread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
					}
				}, 600);
			}
		});
		alertCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog(false);
			}
		});

		// onCreate runs only once, during the first show(), so this fills the views with the index
		// showDialog has just picked.
		setupDialog(pos);
	}

	/** show the dialog **/
	boolean showDialog() {
		if (!isShowing()) {
			/* generate random position of the list */
			pos = new Random().nextInt(alertList.size());

			try {
				// On the first call the views are still null because onCreate has not run yet, so
				// this throws and is ignored. Later calls refill the existing views.
				setupDialog(pos);
			} catch (Exception e) {} //errors while filling the dialog items are ignored
			show();
			Cocos2dxActivity.isAdShowing=true;
			return true;
		}
		return false;
	}

	/** sets dialog items to show **/
	void setupDialog(int pos) {
		/** set values to alert items from the selected alert */
		Alert alert = alertList.get(pos);
		// A null alert or one with a false status leaves the views as they were last set.
		if (alert != null && alert.getStatus()) {

			/** store url of current alert */
			storeUrl = alert.getAlertStoreUrl();

			// An unparsable colour string throws here and skips the rest of the setup.
			alertLayout.setBackgroundColor(Color.parseColor(alert.getAlertBackgroundColor()));
			alertTitle.setBackgroundColor(Color.parseColor(alert.getAlertHeaderColor()));
			alertTitle.setTextColor(Color.parseColor(alert.getAlertHeaderTextColor()));
				
			alertTitle.setText(alert.getAlertGameName());
			alertDesc.setTextColor(Color.parseColor("#123456"));
			alertDesc.setText(alert.getAlertMessage());

			alertOk.setTextColor(Color.parseColor(alert.getAlertButtonTextColor()));
			alertOk.setBackgroundColor(Color.parseColor(alert.getAlertButtonColor()));

			// Each entry is a label with an optional "_" suffix. For "Later_0,Play_1" the first
			// entry contains "0", so Cancel shows "Later" and OK shows "Play". If both entries
			// contain "0", the second check wins. If neither does, both labels stay null.
			String[] buttons = alert.getAlertButtonText().split(",");
			String cancelText = null, okText=null;
			try{
			//the entry containing "0" is the negative button
			if(buttons[0].contains("0")){
				// If there is only one entry, buttons[1] throws, and the catch replaces both
				// labels with "Cancel" and "Ok".
				cancelText = buttons[0].split("_")[0];
				okText = buttons[1].split("_")[0];
			}
			if(buttons[1].contains("0")){
				cancelText = buttons[1].split("_")[0];
				okText = buttons[0].split("_")[0];
			}
			}catch(Exception e){
				cancelText="Cancel";
				okText="Ok";
			}
    
			alertOk.setText(okText);
			alertCancel.setTextColor(Color.parseColor(alert.getAlertButtonTextColor()));
			alertCancel.setBackgroundColor(Color.parseColor(alert.getAlertButtonColor()));
			alertCancel.setText(cancelText);
		}
	}

	/** override on back button pressed **/
	public void onBackPressed() {
		// Only the back key passes true; both buttons pass false.
		dismissDialog(true);
	}

	/** dismiss the dialog **/
	void dismissDialog(boolean isShowExit) {
		if (onBackPressedListener != null) {
			// The listener is called before the dialog is dismissed.
			onBackPressedListener.onAlertBackPressed(isShowExit);
		}
		dismiss();
		Cocos2dxActivity.isAdShowing=false;
	}

	/** set OnBackPressedListener to handle specific function **/
	public static void setOnAlertBackPressedListener(OnAlertBackPressedListener listener) {
		onBackPressedListener = listener;
	}
}
