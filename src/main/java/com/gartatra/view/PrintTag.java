/*
 * Draws a print icon. When tapped, it gathers print text from the Items registered in the
 * ActivityContext and opens the BlueTooth activity with it.
 */
package com.gartatra.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.print.BlueTooth;

import org.apache.commons.lang.StringUtils;

/**
 * 打印
 */

public class PrintTag extends Tag {

	private ActivityContext context;

	public PrintTag(ActivityContext context) {
		super(context);
		this.context = context;
	}

	@Override
	public void scriptSet(Object value) {

	}

	@Override
	public void draw(final ActivityBase activityBase, ViewGroup parent, int w) {
		ImageView img = new ImageView(activityBase);
		img.setBackgroundResource(R.drawable.dynamic_print);
		parent.addView(img, new LinearLayout.LayoutParams(w, 70));
		img.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("", "打印按钮");
				String print = "";
				String printTitle = "";
				// Non-empty print strings are concatenated in keySet iteration order, with a
				// separator after each. StringUtils.isNotEmpty treats null and empty the same.
				for (String key : context.keySet()) {
					Object obj = context.getObject(key);
					if (obj instanceof Item) {
						Item tempItem = (Item) obj;
						if (StringUtils.isNotEmpty(tempItem.toPrintString())) {
							print += tempItem.toPrintString();
						    print+= "/r/n";
						}
						Log.e("", "toPrintTitle"+tempItem.toPrintTitle());
						// Each non-empty print title overwrites the previous one, so the last one
						// met in iteration order is sent.
						if(StringUtils.isNotEmpty(tempItem.toPrintTitle())){
							printTitle=tempItem.toPrintTitle();
						}
					}
				}
				Log.e("", "print"+print);
				Log.e("", "printTitle"+printTitle);
				Intent i = new Intent(activityBase, BlueTooth.class);
				Bundle bundle = new Bundle();
				bundle.putString("print", print);
				bundle.putString("printTitle", printTitle);
				// Both strings travel in one Bundle stored under a single extra key, so the
				// receiving activity has to read that extra as a Bundle.
				i.putExtra("capinfo.intent.extra.URL", bundle);
				activityBase.startActivity(i);

			}
		});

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
