/*
 * Shows an exit dialog with three actions: finish the hosting Activity, open this app's store
 * page, or open a more-apps page. The constructor stores the texts and resolves the more-apps
 * address, falling back to a string resource picked by isPlayStore when none is given. onCreate
 * binds the texts to the views and wires each button to dismiss the dialog and run its action 600
 * ms later.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.cocos2dx.lib.R;

public class AISExitRateDialog extends Dialog {

	public Context context;
	String title, message, yes, rate, more;
	boolean isPlayStore;
	private String url, amazonUrl = "http://www.amazon.com/gp/mas/dl/android?p=", playUrl = "http://play.google.com/store/apps/details?id=";
	private String moreAppsUrl;
	
	/*
	 * constructor with some default values
	 */
	public AISExitRateDialog(Context context, String title, String message, String yes, String rate, String more, boolean isPlayStore, String moreAppsUrl) {
		super(context);
		// Must be an Activity for the Yes button's finish cast; the store actions only need
		// startActivity.
		this.context = context;
		this.title = title;
		this.message = message;
		this.yes = yes;
		this.rate = rate;
		this.more = more;
		
		this.isPlayStore = isPlayStore;
		
		// Null or empty both select the fallback; any other value is kept as given.
		if(moreAppsUrl == null || moreAppsUrl.isEmpty()) {
			if (isPlayStore) {
				moreAppsUrl = context.getString(R.string.more_play_gamecastor);
			}
			else {
				moreAppsUrl = context.getString(R.string.more_amazon_gamecastor);
			}
		}
		this.moreAppsUrl = moreAppsUrl;
	}

	/*
	 * on dialog creation
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getAttributes().windowAnimations = R.style.AlertAnimation;
		getWindow().setBackgroundDrawableResource(android.R.color.black);
		setContentView(R.layout.dialog_exit_rate);
		// Stops outside-touch cancelling; back presses still dismiss through onBackPressed.
		setCancelable(false);

		//assign dialog items
		TextView alertDesc = (TextView) findViewById(R.id.rate_exit_desc);
		alertDesc.setText(message);
		
		TextView alertYes = (TextView) findViewById(R.id.rate_exit_yes);
		alertYes.setText(yes);
		
		TextView alertRate = (TextView) findViewById(R.id.rate_exit_rate);
		alertRate.setText(rate);
		
		TextView alertMore = (TextView) findViewById(R.id.rate_exit_more);
		alertMore.setText(more);
		

		alertYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						((Activity) context).finish();
					}
				}, 600);
			}
		});
		alertRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// The store address is the prefix chosen by isPlayStore followed by the
						// package name, so a package com.example.game yields that prefix plus
						// com.example.game; it is rebuilt on every press.
						if (isPlayStore) {
							url = playUrl+context.getPackageName();
						}
						else {
							url = amazonUrl+context.getPackageName();
						}
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}, 600);
			}
		});
		alertMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Opens the address resolved in the constructor with an ACTION_VIEW
						// intent.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsUrl)));
					}
				}, 600);
			}
		});
	}

	/*
	 * override on back pressed event
	 */
	public void onBackPressed() {

		dismiss();
	}
}
