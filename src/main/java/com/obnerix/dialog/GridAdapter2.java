/*
 * Fills grid cells from three string lists that line up by index: display names, logo image URLs
 * and store links. Each cell shows its logo (loaded in the background by the shared image loader),
 * the name and a button. Tapping either the button or the whole cell opens the matching link with
 * ACTION_VIEW. getCount reads only nameList, so logoList and gameStoreLink need at least as many
 * entries. Cells are recycled through a tagged holder.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.cocos2dx.lib.R;

public class GridAdapter2 extends BaseAdapter {
    
    private Activity activity;
    private LayoutInflater inflater=null;
    /**
     * Row i of the grid uses nameList[i] and logoList[i]. A shorter logoList makes getView throw
     * IndexOutOfBoundsException for the missing rows.
     */
    private ArrayList<String> logoList, nameList;
    public ImageLoader imageLoader;
    private DisplayImageOptions options;
    ArrayList<String> gameStoreLink;
   
    public GridAdapter2(Activity activity, ArrayList<String> nameList, ArrayList<String> logoList,ArrayList<String> gameStoreLink) {
        this.activity = activity;
        this.logoList = logoList;
        this.nameList = nameList;
        this.gameStoreLink = gameStoreLink;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance(); 
        // Every cell uses these options: cache in memory and on disk, honour EXIF orientation, and
        // decode as RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
    }

    @Override
    public int getCount() {
        return nameList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed index rather than the list entry, so callers get an Integer back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        
        // A new cell is inflated and its looked-up child views are stored in the tag. A recycled
        // cell takes them back from the tag without calling findViewById again.
        if (convertView == null) {
        	vi = inflater.inflate(R.layout.grid_item, null);
            holder = new ViewHolder();
            holder.image = (RoundedImageView) vi.findViewById(R.id.image);
            holder.nameView = (TextView) vi.findViewById(R.id.nameView);
            holder.freeButton = (ImageButton) vi.findViewById(R.id.free);
            vi.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)vi.getTag();
        }
        // Clearing first stops a recycled cell from showing the previous row's logo while the new
        // one loads.
        holder.image.setImageBitmap(null);
        imageLoader.displayImage(logoList.get(position), holder.image, options);
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.nameView.setText(nameList.get(position));
        // The listeners are replaced on every bind, so a recycled cell opens the link for its
        // current position and not for the row it was created for.
        holder.freeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameStoreLink.get(position))));
			}
		});
        vi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameStoreLink.get(position))));	
			}
		});
        return vi;
    }

    
    /**
     * Holds the three child views of one cell so they are found only once per inflated view.
     */
    private static class ViewHolder {	
    	RoundedImageView image;
        TextView nameView;
        ImageButton freeButton;
    }
}
