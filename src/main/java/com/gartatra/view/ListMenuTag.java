/*
 * Holds the data for one menu entry and draws nothing. StringItem children are stored by node name
 * as properties that getPropertyValue reads, and the PROPERTY_ constants name the expected keys.
 * The selected flag is only stored here for callers to set and read.
 */
package com.gartatra.view;

import android.view.ViewGroup;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

import java.util.HashMap;

public class ListMenuTag extends Item implements Container<Item> {

	public static final String PROPERTY_ID = "id";

	public static final String PROPERTY_TITLE = "title";

	public static final String PROPERTY_URL = "url";

	public static final String PROPERTY_ORDER = "order";

	private final static String TAG = "ListMenuTag";

	private boolean selected = false;

	private HashMap<String, StringItem> properties = new HashMap<String, StringItem>();

	private ActivityContext activityContext;

	public ListMenuTag(ActivityContext activityContext) {
		super(activityContext);
		this.activityContext = activityContext;
	}

	/**
	 * Adds no views; the entry is read through its properties rather than drawn.
	 */
	public void draw(final ActivityBase context, ViewGroup parent, int w) {
		
	}

	public void addItem(Item item) {
		item.setParent(this);
		// Other child types only get their parent link set; they are neither stored nor drawn.
		if (item instanceof StringItem) {
			StringItem sItem = (StringItem) item;
			// A later StringItem with the same node name replaces the earlier one.
			properties.put(sItem.getNodeName(), sItem);
		}
	}

	@Override
	public String toPrintString() {
		return "";
	}

	@Override
	public String toPrintTitle() {
		return "";
	}

	/**
	 * Returns null when no StringItem child has that node name.
	 */
	public String getPropertyValue(String name) {
		String value = null;
		StringItem item = properties.get(name);
		if (item != null) {
			value = item.getText();
		}
		return value;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}
