/*
 * Shows a confirmation dialog whose OK button finishes the hosting Activity and whose Cancel
 * button only closes the dialog. showDialog stores the four texts and shows the dialog; the first
 * show runs onCreate, which binds the views, wires the buttons and copies the stored texts in
 * through setupExitDialog. The static AISNewDialog2.isExitPopupFullSize flag decides whether the
 * window is stretched to the screen and whether the show animation is skipped.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cocos2dx.lib.R;

public class AISExitAlertDialog2 extends Dialog {

	TextView alertTitle, alertDesc, alertOk, alertCancel;
	public Context context;
	String title, description, ok, cancel;

	/*
	 * constructor with calling context
	 */
	public AISExitAlertDialog2(Context context) {
		super(context);
		// Must be an Activity: it is cast to one both to finish it and to read display metrics.
		this.context = context;
	}

	/*
	 * set dialog layout to show on creation
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!AISNewDialog2.isExitPopupFullSize) {
			getWindow().getAttributes().windowAnimations = R.style.AlertAnimation;
		}
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_alert);

		//set alert to cover full screen if enabled
		if (AISNewDialog2.isExitPopupFullSize) {
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(getWindow().getAttributes());
			lp.width = getScreenSizeInPixels()[0];
			lp.height = getScreenSizeInPixels()[1];
			getWindow().setAttributes(lp);
		}

		// Blocks cancelling by touching outside; the back key still closes the dialog through the
		// onBackPressed override below.
		setCancelable(false);

		//assign alert item objects
		LinearLayout alertLayout = (LinearLayout) findViewById(R.id.alertLayout);
		alertTitle = (TextView) findViewById(R.id.alertTitle);
		alertDesc = (TextView) findViewById(R.id.alertDesc);
		alertOk = (TextView) findViewById(R.id.alertOk);
		alertCancel = (TextView) findViewById(R.id.alertCancel);

		alertLayout.setBackgroundColor(Color.parseColor("#000000"));
		alertTitle.setBackgroundColor(Color.parseColor("#123456"));
		alertDesc.setTextColor(Color.parseColor("#FFFFFF"));
		alertOk.setBackgroundColor(Color.parseColor("#123456"));
		alertCancel.setBackgroundColor(Color.parseColor("#123456"));


		alertOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// finish() runs 600 ms after dismiss, posted to a Handler on the looper of the
				// thread handling the click.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						((Activity) context).finish();
					}
				}, 600);
			}
		});
		alertCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Applies the texts that showDialog stored before this first creation.
		setupExitDialog();
	}

	/*
	 * get screen size in pixel according to device
	 */
	public int[] getScreenSizeInPixels() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/*
	 * set dialog items
	 */
	void setupExitDialog() {
		//setup default alert exit app
		alertTitle.setText(title);
		alertDesc.setText(description);
		alertOk.setText(ok);
		alertCancel.setText(cancel);
	}

	/* 
	 * show dialog method with custom values
	 */
	public boolean showDialog(String title, String description, String ok, String cancel) {
		this.title = title;
		this.description = description;
		this.ok = ok;
		this.cancel = cancel;

		// If already showing, nothing is shown and false is returned, though the new texts are
		// still stored and appear only on a later setupExitDialog call.
		if (!isShowing()) {
			// Before the first show the TextView fields are still null, so this call throws and
			// the exception is ignored; onCreate then applies the same stored texts.
			try {
				setupExitDialog();
			} catch (Exception e) {}

			if (AISNewDialog2.isExitPopupFullSize) {
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(getWindow().getAttributes());
				lp.width = getScreenSizeInPixels()[0];
				lp.height = getScreenSizeInPixels()[1];
				getWindow().setAttributes(lp);
			}
			show();
			return true;
		}
		return false;
	}

	/*
	 * on back pressed event on the dialog
	 */
	public void onBackPressed() {

		dismiss();
	}

}
