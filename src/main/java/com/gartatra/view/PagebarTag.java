/*
 * Draws a bar with a previous and a next button around two text lines, and on a press replaces the
 * whole screen with a page loaded from that button's URL. The press fetches XML on a background
 * thread. Then, on the UI thread, it clears the bar and body layouts held in the shared
 * ActivityContext, resets and re-parses that context, and draws each new root item into the
 * matching layout. draw must run before any press, since it stores the ActivityBase that the fetch
 * and the redraw use.
 */
package com.gartatra.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevex.mobilecore.utils.exception.HttpException;
import com.renvevex.mobilenet.utils.network.http.impl.HttpRequest;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.parser.Parser;
import com.gartatra.parser.XMLSaxParser;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class PagebarTag extends Tag {

	private Button rightButton;
	private Button leftButton;
	private TextView titleTextView;
	private TextView contentTextView;
	private String pageup;
	private String pagedown;
	private ActivityContext activityContext;
	private ActivityBase context;

	public PagebarTag(ActivityContext context) {
		super(context);
		this.activityContext=context;
	}

	@Override
	public void scriptSet(Object value) {
		
	}

	@Override
	public void draw(ActivityBase activityBase, ViewGroup parent, int w) {
		this.context=activityBase;
		RelativeLayout rLayout = (RelativeLayout) activityBase
				.getLayoutInflater().inflate(R.layout.dynamic_pagebar, null);
		rightButton = (Button) rLayout.findViewById(R.id.pagebar_right_button);
		leftButton = (Button) rLayout.findViewById(R.id.pagebar_left_button);
		titleTextView = (TextView) rLayout.findViewById(R.id.pagebar_center_title);
		contentTextView=(TextView) rLayout.findViewById(R.id.pagebar_center_content);
		
		// Each listener keeps the URL it was given here, so calling setPagedown or setPageup after
		// draw does not change where an existing button goes.
		rightButton.setOnClickListener(new OnClickListenerImp(pagedown));
		rightButton.setText("下一天");
		leftButton.setOnClickListener(new OnClickListenerImp(pageup));
		leftButton.setText("上一天");
		// The centre title line shows value, and the content line shows title.
		titleTextView.setText(value);
		contentTextView.setText(title);
		parent.addView(rLayout);
	}

	private class OnClickListenerImp implements View.OnClickListener {

		private String url;

		public OnClickListenerImp(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			execute(this.url);
		}
	}
	
	private void execute(final String url) {
		// The page is fetched on its own thread and drawn on the UI thread.
		new Thread() {
			public void run() {
				try {
					final String xml = IOUtils.toString(HttpRequest
							.request(url, context));
					context.runOnUiThread(new Runnable() {
						public void run() {
							ActivityContext actcon=activityContext;
							LinearLayout pagebarLayout = (LinearLayout) actcon.getObject("pagebarLayout");
							LinearLayout bodyLayout = (LinearLayout) actcon.getObject("bodyLayout");
							//清除所有的节点
							pagebarLayout.removeAllViews();
							bodyLayout.removeAllViews();
							actcon.destroy();
							Parser parser = new XMLSaxParser();
							parser.parse(xml, actcon);

							// Both layouts are looked up before destroy() and stored again after
							// parsing, so the new page's tags find them under the same keys.
							actcon.putObject("pagebarLayout", pagebarLayout);
							actcon.putObject("bodyLayout", bodyLayout);
							while (actcon.hasRootObjects()) {
								Item item = actcon.nextRoot();
								// Pagebar items go into the bar layout and every other root item
								// goes into the body, each drawn with width -1.
								if (item instanceof PagebarTag) {
									item.draw(context, pagebarLayout, -1);
								} else {
									item.draw(context, bodyLayout, -1);
								}
							}
						}
					});
				} catch (IOException e) {
					// When the fetch fails, the UI runnable is never posted, so the current page
					// stays as it was.
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public String toPrintString() {
		return null;
	}

	@Override
	public String toPrintTitle() {
		return null;
	}

	public String getPageup() {
		return pageup;
	}

	public void setPageup(String pageup) {
		this.pageup = pageup;
	}

	public String getPagedown() {
		return pagedown;
	}

	public void setPagedown(String pagedown) {
		this.pagedown = pagedown;
	}

	@Override
	public boolean compareValue() {
		return false;
	}

}
