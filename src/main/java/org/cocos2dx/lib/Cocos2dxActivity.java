package org.cocos2dx.lib;

/*
 * The members of the Cocos2d-x engine's activity that the ad dialogs use; the
 * engine's GL and native side is not part of this code.
 * loadAdmobInterstitialAd() is a plain stand-in: AdMob can't be had here.
 */

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Cocos2dxActivity extends Activity {

	public static boolean isAdShowing;
	public static boolean readyToShowInterstitial;
	public static int BANNER_AD_TYPE, INTERSTITIAL_AD_TYPE;

	private static CountDownTimer interstitialTimer;

	/** makes the interstitial timer anew on the main thread **/
	public static void changeTimerForInterstital() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (interstitialTimer != null)
					interstitialTimer.cancel();
				interstitialTimer = new CountDownTimer(
						AISCommon.INTERSTITIAL_INTERVAL_IN_MILLISECONDS, 1000) {

					public void onTick(long millisUntilFinished) {

					}

					public void onFinish() {
						readyToShowInterstitial = true;
					}
				};
			}
		});
	}

	public static void startTimerForInterstital() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				interstitialTimer.start();
			}
		});
	}

	/** stand-in: AdMob can't be had here, so no interstitial is asked for **/
	public static void loadAdmobInterstitialAd() {
		Log.d("AdMob", "stand-in: no AdMob interstitial, type " + INTERSTITIAL_AD_TYPE);
	}
}
