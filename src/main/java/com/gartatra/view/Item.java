/*
 * Base class for every element of the dynamic page tree. It holds the attributes parsed from
 * markup (id, name, value, default value, title, url, validator, style) plus the context, and a
 * parent link that containers set when they adopt a child. Subclasses implement draw to add their
 * own views to a given parent at a given width. setStyle parses the style string into a map, and
 * addStyle applies only its background entry to a view.
 */
package com.gartatra.view;

import android.view.View;
import android.view.ViewGroup;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.utils.StyleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;

public abstract class Item {

	protected String id_2;
	
	protected String url;
	
	protected String name;
	
	protected String value;
	
	protected String defaultValue;
	
	protected String title;
	
	protected String inputValidator;
	
	/**
	 * Set by a container's addItem, so it stays null for the root or for any item drawn outside a
	 * container.
	 */
	protected Item parent;

	protected ActivityContext context;
	
	protected String style;

	/**
	 * Parsed from style by setStyle; null until then, in which case the base addStyle does
	 * nothing.
	 */
	protected Map<String, String> styles;

	protected List<NameValuePair> params = new ArrayList<NameValuePair>();
	
	public Item(ActivityContext context) {
		this.context = context;
	}

	public abstract void draw(ActivityBase context, ViewGroup parent, int w);

	public Item getParent() {
		return parent;
	}

	/**
	 * Package-private so only containers in this package, from their addItem, link a child to its
	 * parent.
	 */
	void setParent(Item parent) {
		this.parent = parent;
	}

	public String getId() {
		return id_2;
	}

	public void setId(String id) {
		this.id_2 = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setStyle(String style) {
		// Both fields are updated together, so the raw string and its parsed map always describe
		// the same style.
		this.styles = StyleUtils.initStyle(style);
		this.style = style;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public abstract String toPrintString();

	public abstract String toPrintTitle();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInputValidator() {
		return inputValidator;
	}

	public void setInputValidator(String inputValidator) {
		this.inputValidator = inputValidator;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Uses only the "background" key; other style keys are ignored here, and a null map or an
	 * empty background value leaves the view unchanged.
	 */
	public void addStyle(View view, Map<String, String> styles) {
		if (styles != null) {
			String backgroundStyleValue = styles.get("background");
			if (StringUtils.isNotEmpty(backgroundStyleValue)) {
				StyleUtils.setBackground(view, backgroundStyleValue);
			}
		}
	}
}
