/*
 * Draws one row of equal-width, centred black text cells taken from the title split on "`", and
 * adds it to the parent with an alternating background. Each cell's width is the context's WIDTH
 * property divided by the cell count, so WIDTH must hold an integer string.
 */
package com.gartatra.view;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

public class TableMessageTag extends Tag {

	private String url;
	public TableMessageTag(ActivityContext activityContext) {
		super(activityContext);
	}

	@Override
	public void scriptSet(Object value) {

	}

	@Override
	public void draw(ActivityBase activityBase, ViewGroup parent, int w) {
		LinearLayout layout_item=new LinearLayout(activityBase);
		layout_item.setOrientation(LinearLayout.HORIZONTAL);
		String[] title_view=this.title.split("`");
		Log.e("", "item的长度"+title_view.length);
		Log.e("", "title_view"+title_view[0]);
		Log.e("", "url:"+this.url);
		String contextValues=activityBase.getContext().getProperty("WIDTH");
		Log.e("", "contextValues:"+contextValues);
			for(int i=0;i<title_view.length;i++){
				TextView textview=new TextView(activityBase);
				textview.setTextColor(Color.BLACK);	
				textview.setText(title_view[i]);
				layout_item.addView(textview);
				// For WIDTH "480" and the title "Name`Date`State", each of the three cells gets
				// 160 px; integer division drops any remainder.
				textview.setWidth(Integer.parseInt(contextValues)/title_view.length);
				textview.setGravity(Gravity.CENTER);
			}
		Log.e("", "ChildCount:"+parent.getChildCount());
		if(parent.getChildCount()==0){
			layout_item.setBackgroundResource(R.drawable.dynamic_gview_header_bg);
		}
		// Rows drawn into a parent with 2, 4, 6… children get a translucent tint. With 0 children,
		// Java's remainder is -1, so the header row keeps its drawable.
		if((parent.getChildCount()-1)%2==1){
			layout_item.setBackgroundColor(Color.argb(100, 162, 178, 198));
		}
		parent.addView(layout_item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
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
