/*
 * Serves a Gallery with one full-size, stretched ImageView per item position, building each view
 * once and caching it by position. Each view's picture is fetched asynchronously from the item's
 * url through AsyncImageLoader and set on the view when the callback fires. The item list is used
 * by reference, so it is the same list the owning tag fills.
 */
package com.gartatra.view;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.gartatra.activity.ActivityBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ImageAdapter extends BaseAdapter {

	private ActivityBase context;
	private List<Item> items;
	/**
	 * Caches one view per position so each position is built, and its image requested, only once;
	 * entries are never removed, so it grows to one view for every position shown.
	 */
	private Map<Integer, ImageView> imageMap;

	public ImageAdapter(ActivityBase _context, List<Item> _items) {
		context = _context;
		items = _items;
		imageMap = new HashMap<Integer, ImageView>();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored: a cached position returns its stored view, and any other position
	 * gets a new view that is then cached.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (imageMap.containsKey(position)) {
			imageView = imageMap.get(position);
		} else {
			imageView = new ImageView(context);
			String url = null;
			// A null item leaves url null, which takes the "url is null" branch below instead of
			// throwing.
			Item item = items.get(position);
			if (item != null) {
				url = item.getUrl();
			}
			if (StringUtils.isNotEmpty(url)) {
				Log.e("ImageListTag", url);
				AsyncImageLoader loader = new AsyncImageLoader(context, ".jpg");
				// The image is fetched off the UI thread and set when it arrives; a null or empty
				// url leaves the view with no drawable.
				final ImageView view = imageView;
				loader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable bitmap, String imageUrl) {
						view.setImageDrawable(bitmap);
					}
				});
			} else {
				Log.e("ImageListTag", "url is null");
			}
			// Gallery.LayoutParams with FILL_PARENT on both axes plus FIT_XY makes every image
			// fill the gallery cell, stretched without keeping its aspect ratio.
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageMap.put(position, imageView);
		}
		return imageView;
	}
}
