/*
 * One row of a list. Image and Icon children are drawn straight into the parent row at 64 pixels
 * wide, and all other drawn children are stacked in a vertical text column that takes the
 * remaining width. addItem sorts children: an AlertItem also records its enable flag, title and
 * content in alertMap, StringItem children become named properties instead of drawn children, and
 * the rest are kept for drawing. The row background comes from the style's background entry or,
 * with no style, from a theme-named resource.
 */
package com.gartatra.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.utils.StyleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListItemTag extends Item implements Container<Item> {

	public static final String ALERT_ENABLE = "alertEnable";

	public static final String ALERT_TITLE = "alertTitle";

	public static final String ALERT_CONTENT = "alertContent";
	
	public static final String PROPERTY_URL = "url";
	
	public static final String PROPERTY_ICON = "icon";
	
	public static final Integer DEFAULT_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	private final static String TAG = "ListItemTag";

	private List<Item> subItems = new ArrayList<Item>();

	private Map<String, StringItem> properties = new HashMap<String, StringItem>();
	
	private Map<String, String> alertMap = new HashMap<String, String>();
	
	private Integer height;
	
	private ActivityContext activityContext;

	public ListItemTag(ActivityContext activityContext) {
		super(activityContext);
		this.activityContext = activityContext;
	}

	public void draw(final ActivityBase context, ViewGroup parent, int w) {
		((LinearLayout) parent).setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setGravity(Gravity.CENTER_VERTICAL);
		// height is unboxed here, so it must be set before draw.
		textLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));

		// Icons and images are placed into the parent before textLayout is added, so they precede
		// the text column in the row.
		for (Item item : subItems) {
			if (item instanceof Image) {
				item.draw(context, parent, 64);
			} else if(item instanceof Icon){
				item.draw(context, parent, 64);
			} else {
				// E.g. with ActivityBase.WIDTH 480, text children are drawn at 416 pixels, leaving
				// 64 for the image or icon.
				item.draw(context, textLayout, ActivityBase.WIDTH - 64);
			}
		}

		// 无论是否有背景，都对parent调用一次addStyle方法
		addStyle(parent, styles);
		parent.addView(textLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void addItem(Item item) {
		item.setParent(this);
		// An AlertItem that is not also a StringItem still goes on to subItems and is drawn with
		// the others.
		if (item instanceof AlertItem) {
			AlertItem alertItem = (AlertItem) item;
			alertMap.put(ALERT_ENABLE, alertItem.getEnable());
			alertMap.put(ALERT_TITLE, alertItem.getTitle());
			alertMap.put(ALERT_CONTENT, alertItem.getContent());
		}
		if (item instanceof StringItem) {
			StringItem sItem = (StringItem) item;
			// Keyed by node name, so a later StringItem with the same node name replaces the
			// earlier one.
			properties.put(sItem.getNodeName(), sItem);
		} else {
			subItems.add(item);
		}
	}

	@Override
	public void addStyle(View view, Map<String, String> styles) {
		// With no style map, the background falls back to a resource named from the current theme,
		// e.g. theme "blue" gives "list_item_bg_blue".
		if (styles != null) {
			super.addStyle(view, styles);
		} else {
			String theme ="list_item_bg_"+ActivityBase.theme;
			StyleUtils.setBackground(view, theme);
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
	 * Returns the text of the StringItem child stored under that node name, or null when there is
	 * none.
	 */
	public String getPropertyValue(String name) {
		String value = null;
		StringItem item = properties.get(name);
		if (item != null) {
			value = item.getText();
		}
		return value;
	}
	public Map<String, String> getAlertMap() {
		return alertMap;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}
}
