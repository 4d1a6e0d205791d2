/*
 * Keeps app-wide ad switches as static fields and, per instance, reads the screen size from the
 * given context's display metrics.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.DisplayMetrics;

public class AISCommon {

	/**
	 * Promotion starts on and testing off; the other flags start false and the interval at 0 until
	 * other code sets them.
	 */
	public static boolean enableAisPromotion = true;
	public static boolean enableAisTesting = false;
	public static boolean isDesignedForFamily, isForChildDirectedTreatment;
	public static boolean enableTimerInterstitialAd;
	public static int INTERSTITIAL_INTERVAL_IN_MILLISECONDS;

	Context context;

	public AISCommon(Context context) {
		this.context = context;
	}

	/** width and height of the display in pixels **/
	public int[] getScreenSizeInPixels() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
