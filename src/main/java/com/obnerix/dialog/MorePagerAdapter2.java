/*
 * Pages through the bitmaps held in the static AISNewDialog2.moreImagesList. Each page is a new
 * ImageView that is added to the container and returned as the page key. isViewFromObject can
 * therefore compare by identity, and destroyItem removes that same view.
 */
package com.obnerix.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.cocos2dx.lib.AISCommon;

public class MorePagerAdapter2 extends PagerAdapter {
	
	Context context;

	public MorePagerAdapter2(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return AISNewDialog2.moreImagesList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imgDisplay = new ImageView(context);
		int height;
		// Takes element 0 of the pixel-size array in landscape and element 1 otherwise.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			height = new AISCommon(context).getScreenSizeInPixels()[0];
		else
			height = new AISCommon(context).getScreenSizeInPixels()[1];
		// Values above 1280 stretch the image to fill the page. For example, 1920 gives
		// MATCH_PARENT with FIT_XY, while 1280 keeps the aspect ratio through adjustViewBounds and
		// CENTER_INSIDE.
		if(height > 1280) {
			ViewPager.LayoutParams params = new ViewPager.LayoutParams();
			params.width = ViewPager.LayoutParams.MATCH_PARENT;
			params.height = ViewPager.LayoutParams.MATCH_PARENT;
			imgDisplay.setLayoutParams(params);
			imgDisplay.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		else {
			imgDisplay.setAdjustViewBounds(true);
			imgDisplay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		imgDisplay.setImageBitmap(AISNewDialog2.moreImagesList.get(position));
		container.addView(imgDisplay);
		return imgDisplay;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ImageView returned by instantiateItem.
		container.removeView((View) object);
	}

}
