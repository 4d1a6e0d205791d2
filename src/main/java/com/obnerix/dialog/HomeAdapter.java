/*
 * Fills grid cells from a list of HomeAd records. Each cell shows the record's logo, its name and
 * an underlined blue link text. Tapping the text or the whole cell opens the record's
 * homeGameStoreLink with ACTION_VIEW. Cells are recycled through a tagged holder, and every bind
 * resets the image, the text, the colour and both listeners.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.cocos2dx.lib.R;

public class HomeAdapter extends BaseAdapter {
    
    private Activity activity;
    private LayoutInflater inflater=null;
    /**
     * getCount reads this list directly. Each position in the grid maps to the record at the same
     * index.
     */
    ArrayList<HomeAd> homeDataList;
    public ImageLoader imageLoader;
    private DisplayImageOptions options;

   
    public HomeAdapter(Activity activity, ArrayList<HomeAd> homeDataList) {
        this.activity = activity;
        this.homeDataList = homeDataList;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance(); 
        options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
    }

    @Override
    public int getCount() {
        return homeDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed index rather than the HomeAd record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        
        // A new cell is inflated from home_grid_item and its child views are cached in the tag. A
        // reused cell reads them back from the tag.
        if (convertView == null) {
        	vi = inflater.inflate(R.layout.home_grid_item, null);
            holder = new ViewHolder();
            holder.image = (RoundedImageView) vi.findViewById(R.id.image);
            holder.nameView = (TextView) vi.findViewById(R.id.nameView);
            holder.freeButton = (TextView) vi.findViewById(R.id.free);
            vi.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)vi.getTag();
        }
        // Cleared before the asynchronous load so a recycled cell does not keep showing another
        // record's logo.
        holder.image.setImageBitmap(null);
        // Declared final so both click listeners capture this bind's record. A recycled view gets
        // new listeners pointing at its current record.
        final HomeAd homeAd = homeDataList.get(position);
        imageLoader.displayImage(homeAd.homeGamesLogoUrl, holder.image, options);
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.nameView.setText(homeAd.homeGamesName);
        holder.freeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(homeAd.homeGameStoreLink)));
			}
		});
        SpannableString content;
        // A null or empty downloadText falls back to the default label. For example, "" gives
        // "Download Now", while "Get it" is shown as it is.
        if(homeAd.downloadText == null || homeAd.downloadText.isEmpty())
        	content = new SpannableString("Download Now");
        else 
        	content = new SpannableString(homeAd.downloadText);
        // The underline spans the whole label, from 0 to its length, with no span flags.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        holder.freeButton.setText(content);
        // The colour is set on every bind, together with the text, so a recycled cell always shows
        // the blue underlined link.
        holder.freeButton.setTextColor(Color.BLUE);
        vi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(homeAd.homeGameStoreLink)));	
			}
		});
        return vi;
    }

    
    private static class ViewHolder {	
    	RoundedImageView image;
        TextView nameView;
        TextView freeButton;
    }
}
