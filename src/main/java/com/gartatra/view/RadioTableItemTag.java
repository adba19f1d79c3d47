/*
 * Draws one selectable entry of a radio table: a row with a checkbox or radio button plus title,
 * subhead and content, followed by one text line per child row. Clicking the button writes its
 * checked state into selected and reports this tag's id through the RadioUpdateListener, which the
 * owning RadioTableTag uses to recompute its value. setRadioButtonSelected lets that owner check
 * or uncheck the widget afterwards, so it depends on draw having created the widget.
 */
package com.gartatra.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevex.mobile.utils.MSCUtil;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RadioTableItemTag extends Tag implements Container<RadioTableRowTag> {

	private TextView textViewTitle;
	private TextView textViewSubhead;
	private TextView textViewContent;
	private List<RadioTableRowTag> radioTableRowTags = new ArrayList<RadioTableRowTag>();
	private String subhead;
	private  String content;
	private String buttonType;
	private RadioButton radioButton;
	private CheckBox checkboxButton;
	private LinearLayout layout_row;
	private LinearLayout layout_2;
	/**
	 * Collects the row texts during draw. It is used only to decide whether the row block is
	 * built.
	 */
	private StringBuffer hiddenBuffer = new StringBuffer();
	protected boolean selected;
	private RadioUpdateListener radioUpdateListener;
	

	public RadioTableItemTag(ActivityContext context) {
		super(context);
	}
	public void setRadioUpdateListener(RadioUpdateListener radioUpdateListener) {
		this.radioUpdateListener = radioUpdateListener;
	}
	@Override
	public void draw(ActivityBase activityBase, ViewGroup parent, int w) {		
		layout_2 = new LinearLayout(activityBase);
		LinearLayout radioTableLayout = (LinearLayout) activityBase.getLayoutInflater().inflate(R.layout.dynamic_radiotable, null);	
		RelativeLayout rlayout = (RelativeLayout) activityBase.getLayoutInflater().inflate(R.layout.dynamic_radiotablerow, null);
		// buttonType "1" selects the checkbox; any other value, null included, uses the radio
		// button. Only the chosen widget is made visible and assigned.
		if(StringUtils.isNotBlank(buttonType) && buttonType.equals("1")) { 
			checkboxButton   = (CheckBox) rlayout.findViewById(R.id.checkboxRow);
			checkboxButton.setVisibility(View.VISIBLE);
			checkboxButton.setChecked(selected);
			checkboxButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(checkboxButton.isChecked()) {
						selected = true;
					}else {
						selected = false;
					}
					// The listener is called without a null check, so one must be set before the
					// button can be clicked. RadioTableTag sets it before drawing each item.
					radioUpdateListener.update(getId());				
				}
			});
			
		} else {
			radioButton   = (RadioButton) rlayout.findViewById(R.id.radioButtonRow);
			radioButton.setVisibility(View.VISIBLE);
			radioButton.setChecked(selected);
			radioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(radioButton.isChecked()) {
						selected = true;
					}else {
						selected = false;
					}
					radioUpdateListener.update(getId());				
				}
			});			
		}		
		textViewTitle = (TextView) rlayout.findViewById(R.id.textViewTitle);   
		textViewTitle.setText(title);
		textViewSubhead = (TextView) rlayout.findViewById(R.id.textViewSubhead);
		textViewSubhead.setText(subhead);
		textViewContent = (TextView) rlayout.findViewById(R.id.textViewContent);
		textViewContent.setText(content);
		layout_2.addView(rlayout);
		// With no rows, the entry uses the normal background; with rows, it uses the top piece,
		// which the row lines below continue.
		if(radioTableRowTags.size() == 0) {
			layout_2.setBackgroundResource(R.drawable.dynamic_hyt_tableitem_mormal); // 背景色
		}else {
			layout_2.setBackgroundResource(R.drawable.dynamic_hyt_tableitem_top); // 背景色
		}
		radioTableLayout.addView(layout_2);
		
		for (RadioTableRowTag row : radioTableRowTags) {
			// Each row adds at least a newline, even when its text is null, so the buffer is
			// non-empty exactly when rows exist.
			hiddenBuffer.append(row.getText() + "\n");
		}
		layout_row= new LinearLayout(activityBase);
		layout_row.setVisibility(View.VISIBLE);
		if (hiddenBuffer.length() > 0) {
			LinearLayout linearLayout = new LinearLayout(activityBase);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));	
			for (int i=0; i<radioTableRowTags.size(); i++) {
				TextView t = new TextView(activityBase);
				t.setText(radioTableRowTags.get(i).getText());	
				// The last row gets the bottom background and every earlier row the middle piece;
				// for example, three rows give middle, middle, bottom.
				if(i == radioTableRowTags.size()-1) {
					t.setBackgroundResource(R.drawable.dynamic_hyt_tableitem_bottom); //背景色
				}else {
					t.setBackgroundResource(R.drawable.dynamic_hyt_tableitem_middle); //背景色
				}
				t.setTextColor(Color.BLACK);
				t.setGravity(Gravity.LEFT);
				// Rows are indented 55 dp on the left, with 5 dp right padding and 10 dp bottom
				// padding, converted to pixels by MSCUtil.dipToPx.
				t.setPadding(MSCUtil.dipToPx(activityBase, 55), 0, MSCUtil.dipToPx(activityBase, 5), MSCUtil.dipToPx(activityBase, 10));
				t.setTextSize(12);		
				linearLayout.addView(t, new ViewGroup.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			layout_row.addView(linearLayout, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		radioTableLayout.addView(layout_row);
		parent.addView(radioTableLayout, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			
		
	}	
	public void setRadioButtonSelected(boolean selected) {
		// Uses the same buttonType test as draw to reach the widget draw created. It changes only
		// the widget, not selected.
		if(StringUtils.isNotBlank(buttonType) && buttonType.equals("1")) {
			checkboxButton.setChecked(selected);
		} else {
			radioButton.setChecked(selected);
		}		
	}	
	@Override
	public void scriptSet(Object value) {}
	@Override
	public String toPrintString() { return null;}
	@Override
	public String toPrintTitle() { return null;}
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) {this.selected = selected;}
	@Override
	public void addItem(RadioTableRowTag row) {
			radioTableRowTags.add(row);
			row.setParent(this);
	
	}
	public String getSubhead() { return subhead; }
	public void setSubhead(String subhead) { this.subhead = subhead;}
	public String getContent() { return content;}
	public void setContent(String content) { this.content = content; }	
	public String getButtonType() { return buttonType; }
	public void setButtonType(String buttonType) { this.buttonType = buttonType; }
	/**
	 * Callback fired on each click of the item's button, carrying the item's id.
	 */
	public interface RadioUpdateListener{
		void update(String id);
	}
	@Override
	public boolean compareValue() {
		return false;
	}
	
}
