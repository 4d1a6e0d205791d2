/*
 * Pages banner images in a ViewPager. Each page is a new stretched ImageView that the shared
 * ImageLoader fills from the URL at its position in bannerImageList. A tap sends an ACTION_VIEW
 * intent for the link at the same position in bannerStoreLink, so the two lists must line up index
 * for index.
 */
package com.obnerix.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ViewPagerAdapter2 extends PagerAdapter {

	Context context;
	ArrayList<String> bannerImageList, bannerStoreLink;
	private DisplayImageOptions options;

	public ViewPagerAdapter2(Context context, ArrayList<Bitmap> bannerBitmaps,
			ArrayList<String> bannerImageList, ArrayList<String> bannerStoreLink) {
		this.context = context;
		this.bannerImageList = bannerImageList;
		this.bannerStoreLink = bannerStoreLink;
		// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
		// pixel and has no alpha.
		options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}

	@Override
	public int getCount() {
		// A null image list gives zero pages instead of a NullPointerException.
		return bannerImageList == null ? 0 : bannerImageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imgDisplay = new ImageView(context);
		imgDisplay.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(bannerImageList.get(position), imgDisplay, options);
		imgDisplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bannerStoreLink.get(position))));
			}
		});
		// The page is added to the container here; isViewFromObject then matches it by identity
		// against this returned key.
		container.addView(imgDisplay);
		return imgDisplay;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
