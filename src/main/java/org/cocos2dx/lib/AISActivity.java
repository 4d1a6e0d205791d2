/*
 * Starts the game activity, runs the AISNewDialog2 setup for this package on a background thread,
 * and can show a rotating bottom banner from AISNewDialog2's banner list. onCreate must run first,
 * since loadBannerAd relies on the activity it stores.
 */
package org.cocos2dx.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obnerix.dialog.AISNewDialog2;
import com.obnerix.dialog.Banner;

public class AISActivity extends Cocos2dxActivity {

	private static AISActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept static so the static loadBannerAd can add views and start activities.
		activity = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread, so the setup call does not hold up onCreate.
				AISNewDialog2.setupDialog(activity, getPackageName(), AISNewDialog2.STORE_PLAY);
			}
		}).start();
	}

	/** shows the AIS banners at the bottom, each for its interval, then the next **/
	public static void loadBannerAd() {
		if (!AISNewDialog2.getBannerStatus())
			return;
		final ImageView bannerView = new ImageView(activity);
		bannerView.setAdjustViewBounds(true);
		activity.addContentView(bannerView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		bannerView.post(new Runnable() {

			// Starts at 0 and grows on each run; the modulo wraps it, so with three banners the
			// order is 0, 1, 2, 0.
			int index;

			@Override
			public void run() {
				final Banner banner = AISNewDialog2.bannerAdDataList.get(index++
						% AISNewDialog2.bannerAdDataList.size());
				bannerView.setImageBitmap(banner.getBannerBitmap());
				bannerView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the link of the banner shown when this listener was set; each run
						// replaces the listener.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getBannerStoreLink())));
					}
				});
				// Reposts this same runnable after the banner's own delay, so each banner stays up
				// for its interval before the next.
				bannerView.postDelayed(this, banner.getRefreshMiliSeconds());
			}
		});
	}
}
