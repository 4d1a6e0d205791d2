/*
 * Pairs a bitmap with an image URL and a store link, all fixed at construction and read back
 * through getters.
 */
package com.obnerix.dialog;

import android.graphics.Bitmap;

public class Image {

	private Bitmap imageBitmap;
	private String imageUrl, imageStoreLink;

	public Image(Bitmap imageBitmap, String imageUrl, String imageStoreLink) {
		this.imageBitmap = imageBitmap;
		this.imageUrl = imageUrl;
		this.imageStoreLink = imageStoreLink;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public String getImageStoreLink() {
		return imageStoreLink;
	}
}
