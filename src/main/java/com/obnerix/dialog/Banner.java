/*
 * Holds one banner ad's bitmap, store link and refresh time, all set once by the constructor and
 * read only through the getters.
 */
package com.obnerix.dialog;

import android.graphics.Bitmap;

public class Banner {

	private Bitmap bannerBitmap;
	private String bannerStoreLink;
	/**
	 * Returned unchanged by getRefreshMiliSeconds; no unit conversion happens in this class.
	 */
	private long refreshMiliSeconds;

	public Banner(Bitmap bannerBitmap, String bannerStoreLink,
			long refreshMiliSeconds) {
		this.bannerBitmap = bannerBitmap;
		this.bannerStoreLink = bannerStoreLink;
		this.refreshMiliSeconds = refreshMiliSeconds;
	}

	public Bitmap getBannerBitmap() {
		return bannerBitmap;
	}

	public String getBannerStoreLink() {
		return bannerStoreLink;
	}

	public long getRefreshMiliSeconds() {
		return refreshMiliSeconds;
	}
}
