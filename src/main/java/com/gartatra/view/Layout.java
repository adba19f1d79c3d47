/*
 * Container that lays out its child items in a row or a column, wrapped in a RelativeLayout. The
 * comma-separated width string decides the mode: zero or one entry gives a vertical column where
 * each child gets the full width, more entries give a horizontal row where child i gets entry i.
 * Entries are pixels or percentages of the available width. When hytChange is "1" a change marker
 * image is laid over the content; height comes from a numeric string or falls back to
 * WRAP_CONTENT.
 */
package com.gartatra.view;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvevex.mobile.utils.MSCUtil;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class Layout extends Item implements Container<Item> {

	private List<Item> items = new ArrayList<Item>();
	
	/**
	 * Comma-separated widths, each in pixels or as a percentage; must be non-null before draw,
	 * since getWidthList trims it.
	 */
	private String width;
	
	private String height;
	
	/**
	 *  1 表示有变化
	 */
	private String hytChange;
	
	private ImageView changeImageView;

	public Layout(ActivityContext context) {
		super(context);
	}

	public void draw(ActivityBase context, ViewGroup parent, int ws) {
		RelativeLayout rLayout = new RelativeLayout(context);
		
		changeImageView = new ImageView(context);
		changeImageView.setBackgroundResource(R.drawable.dynamic_item_change);
		changeImageView.setPadding(0, 0, 0, 0);

		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		
		List<Integer> widthList = null;
		// FILL_PARENT is not a pixel count, so percentages are then resolved against
		// ActivityBase.WIDTH instead of ws.
		if(ws == ViewGroup.LayoutParams.FILL_PARENT){
			widthList = getWidthList(width,ActivityBase.WIDTH);
		}else{
			widthList = getWidthList(width,ws);
		}
		// getWidthList never returns null; a single entry such as "100%" still means a vertical
		// column with every child drawn at ws.
		if (widthList == null || widthList.size() <= 1) {
			layout.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < items.size(); i++) {
				Item item = items.get(i);
				item.draw(context, layout, ws);
			}
		} else {
			layout.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < items.size(); i++) {
				Item item = items.get(i);
				// Child i takes width entry i, so the width list needs at least as many entries as
				// there are children; a shorter list makes get(i) throw.
				item.draw(context, layout, widthList.get(i));
			}
		}
		// A 5dp top padding, converted to pixels for the current screen density.
		layout.setPadding(0, MSCUtil.dipToPx(context, 5), 0, 0);
		addStyle(layout, styles);
		rLayout.addView(layout,new ViewGroup.LayoutParams(ws, getHeight()));
		if(StringUtils.isNotBlank(hytChange) && hytChange.equals("1")){
			// Added after the content layout, so the RelativeLayout draws the marker on top of it.
			rLayout.addView(changeImageView);
		}
		parent.addView(rLayout, new ViewGroup.LayoutParams(ws, getHeight()));
	}

	public void addItem(Item t) {
		this.items.add(t);
		t.setParent(this);
	}

	public int getHeight() {
		if (StringUtils.isNotEmpty(height) && StringUtils.isNumeric(height)) {
			return NumberUtils.toInt(height);
		}
		// -2 is WRAP_CONTENT. isNumeric accepts digits only, so values such as "-1" or "100px"
		// also fall back to it.
		return -2;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * Example with activityWidth 480: "30%,70%" gives [144, 336] and "100,,50%" gives [100,
	 * WRAP_CONTENT, 240]. Percentages use integer division, so 33% of 480 gives 15840 / 100 = 158.
	 * An entry that is neither a number nor a number followed by % throws NumberFormatException.
	 */
	private List<Integer> getWidthList(String widthStr, int activityWidth) {
		List<Integer> widthList = new ArrayList<Integer>();
		String[] widthArray = widthStr.trim().split(",");
		for (String w : widthArray) {
			if (StringUtils.isEmpty(w)) {
				widthList.add(ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				if (StringUtils.indexOf(w, "%") < 0) {
					widthList.add(Integer.valueOf(w.trim()));
				} else {
					Integer i = Integer.valueOf(StringUtils.substringBefore(w.trim(), "%"));
					widthList.add(i * activityWidth / 100);
				}
			}
		}
		return widthList;
	}

	public String toPrintString() {
		return "";
	}

	public String toPrintTitle() {
		return "";
	}

	public String getHytChange() {
		return hytChange;
	}

	public void setHytChange(String hytChange) {
		this.hytChange = hytChange;
	}
}
