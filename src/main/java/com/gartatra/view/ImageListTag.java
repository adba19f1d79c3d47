/*
 * Renders a list of items as a swipeable gallery with a caption and a row of dot indicators
 * beneath it. draw sizes an inflated layout from a fraction of the screen height, then wires the
 * gallery, caption and dots in turn. The selected position is shared state: configMessage and
 * configPointer read it when building, and the selection listener updates it along with the dot
 * colours and caption. Tapping an image opens DynamicActivity with that item's link.
 */
package com.gartatra.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.activity.DynamicActivity;
import com.gartatra.parser.MyGallery;

import java.util.ArrayList;
import java.util.List;

public class ImageListTag extends Tag implements Container<Item> {
	
	/**
	 * Passed by reference to the ImageAdapter, so it must be filled through addItem before draw.
	 */
	private List<Item> items = new ArrayList<Item>();
	private List<ImageView> pointerImages = new ArrayList<ImageView>();
	private TextView messageView;
	private ActivityBase activityBase;
	private String display;
	private String height;
	/**
	 * Starts at 0 and is updated by the selection listener, so a later draw highlights the same
	 * dot and caption.
	 */
	private int position = 0;
	
	public ImageListTag(ActivityContext activityContext) {
		super(activityContext);
	}

	public void draw(ActivityBase context, ViewGroup parent, int w) {
		this.activityBase = context;

		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// height holds a fraction of the screen height as text, e.g. "0.3" on an 800-pixel-tall
		// screen gives 240; it must be set to a parseable number before draw, since Float.valueOf
		// fails on null or non-numeric text.
		int h = (int) (dm.heightPixels * Float.valueOf(height));
		LayoutInflater inflater = LayoutInflater.from(context);
		RelativeLayout ll = (RelativeLayout) inflater.inflate(R.layout.dynamic_imagelist, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		ll.setLayoutParams(lp);

		configGallery(ll);
		configMessage(ll);
		configPointer(ll);
		parent.addView(ll);
	}

	private void configGallery(ViewGroup viewGroup) {
		ImageAdapter ia = new ImageAdapter(activityBase, items);
		MyGallery g = (MyGallery) viewGroup.findViewById(R.id.imagelist_gallery);
		// Replaces the id shared by every inflation of the layout with one derived from this
		// gallery object, so several image lists on one page do not all carry the same resource
		// id.
		g.setId(g.hashCode());
		g.setAdapter(ia);
		g.setSpacing(0);
		g.setOnItemClickListener(new OnItemClickListenerImpl());
		g.setOnItemSelectedListener(new OnItemSelectedListenerImpl());
	}

	private void configMessage(ViewGroup viewGroup) {
		messageView = (TextView) viewGroup.findViewById(R.id.imagelist_message);
		messageView.setTextColor(Color.WHITE);
		// Guards the empty list: with no items the caption stays blank rather than throwing on
		// get(0).
		if (items.size() > this.position) {
			messageView.setText(items.get(this.position).getTitle());
		}
	}

	private void configPointer(ViewGroup viewGroup) {
		LinearLayout pointer = (LinearLayout) viewGroup.findViewById(R.id.imagelist_pointer);
		// Dots are indexed like items, so dot i always stands for item i; clearing first keeps
		// that pairing if draw runs again.
		pointerImages.clear();
		for (int i = 0; i < items.size(); i++) {
			ImageView image = new ImageView(activityBase);
			if (i == this.position) {
				image.setBackgroundResource(R.drawable.dynamic_page_orange);
			} else {
				image.setBackgroundResource(R.drawable.dynamic_page_white);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 7-pixel margin on each side spaces the dots apart.
			lp.setMargins(7, 7, 7, 7);
			pointer.addView(image, lp);
			pointerImages.add(image);
		}
	}

	public void addItem(Item t) {
		this.items.add(t);
		t.setParent(this);
	}

	private class OnItemClickListenerImpl implements Gallery.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each item in this list must be an ImageListItemTag, since only that type carries the
			// link; any other type fails this cast on click.
			ImageListItemTag item = (ImageListItemTag) items.get(position);
			Intent intent = new Intent(activityBase, DynamicActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("capinfo.intent.extra.URL", item.getLink());
			intent.putExtra("capinfo.intent.extra.data", bundle);
			activityBase.startActivity(intent);
			intent.removeExtra("capinfo.intent.extra.data");
		}
	}
	
	private class OnItemSelectedListenerImpl implements Gallery.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Walks every dot, turning only the one at the selected position orange and all others
			// white.
			for (int i = 0; i < pointerImages.size(); i++) {
				ImageView v = pointerImages.get(i);
				if (i == position) {
					v.setBackgroundResource(R.drawable.dynamic_page_orange);
				} else {
					v.setBackgroundResource(R.drawable.dynamic_page_white);
				}
			}
			// A null item leaves the previous caption in place.
			Item item = items.get(position);
			if (item != null) {
				messageView.setText(item.getTitle());
				messageView.setTextColor(Color.WHITE);
			}
			ImageListTag.this.position = position;
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	@Override
	public void scriptSet(Object value) {
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	@Override
	public String toPrintString() {
		return "";
	}

	@Override
	public String toPrintTitle() {
		return "";
	}

	@Override
	public boolean compareValue() {
		return false;
	}
}
