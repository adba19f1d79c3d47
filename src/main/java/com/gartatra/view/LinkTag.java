/*
 * Shows its title as an underlined blue link that opens value in a browser view when value is a
 * network URL. Once drawn, the TextView becomes the source of truth: setValue and scriptSet write
 * into it, and getValue reads its text back.
 */
package com.gartatra.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

import org.apache.commons.lang.StringUtils;

public class LinkTag extends Tag {
	
	private TextView view;


	public LinkTag(ActivityContext activityContext) {
		super(activityContext);
	}

	/**
	 * After draw this returns the displayed text, which is the title until setValue or scriptSet
	 * replaces it.
	 */
	public String getValue() {
		return view != null ? view.getText().toString() : value;
	}

	public void draw(final ActivityBase context, ViewGroup parent, int w) {
		view = new TextView(context);
		// Narrower widths get one line truncated with an ellipsis at the end; full width lets the
		// text wrap.
		if (w != LinearLayout.LayoutParams.FILL_PARENT) {
			view.setSingleLine();
			view.setEllipsize(TextUtils.TruncateAt.END);
		}
		// Both title and value must be non-empty; otherwise an empty TextView is added with no
		// click handling.
		if (StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(value)) {
			view.setText(Html.fromHtml("<u>" + this.title + "</u>"));
			view.setBackgroundResource(R.drawable.dynamic_file_selector);
			view.setTextColor(Color.BLUE);
			view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					// Only http and https values are opened; any other value makes the click do
					// nothing.
					if (URLUtil.isNetworkUrl(value)) {
						Uri uri = Uri.parse(value);
						Intent i = new Intent(Intent.ACTION_VIEW,uri);
						context.startActivity(i);
					} 
				}
			});
		}
		parent.addView(view, new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setValue(String value) {
		// Before draw only the field changes; after draw the shown text changes too, replacing the
		// underlined title with the raw value.
		this.value = value;
		if (view != null) {
			view.setText(value);
		}
	}

	@Override
	public void scriptSet(Object value) {
		if (view != null) {
			// Changes only the shown text, not the value field that the click opens, and does
			// nothing before draw.
			view.setText(value.toString());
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

	@Override
	public boolean compareValue() {
		return false;
	}
}
