/*
 * Renders a list of OptionTag children either as a two-state checkbox or as a dropdown spinner,
 * and keeps the chosen option's value in the inherited value field. addItem collects the options
 * before draw is called. draw rebuilds the display labels from those options, picks the initial
 * index and records defaultValue, which compareValue later uses to tell whether the choice has
 * changed. scriptSet moves the spinner to the option whose value matches the one given.
 */
package com.gartatra.view;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.script.ScriptException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RadioTag extends Tag implements Container<OptionTag> {
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	/**
	 * Display texts, rebuilt on every draw in the same order as options, so a spinner index is
	 * also an index into options; the adapter reads from this list.
	 */
	private List<String> values = new ArrayList<String>();
	private List<OptionTag> options = new ArrayList<OptionTag>();
	/**
	 * Only "2" (case-insensitive) selects checkbox mode; any other value, including null, draws a
	 * spinner.
	 */
	private String tagType;
	public RadioTag(ActivityContext activityContext) {
		super(activityContext);
	}

	@Override
	public void draw(final ActivityBase context, ViewGroup parent, int w) {
		LinearLayout layout = new LinearLayout(context);
		// If several options are marked selected, the last one wins; if none is, index 0 is used.
		// For example, with A(selected), B, C(selected) the spinner starts at 2.
		int selected = 0;
		values.clear();
		for(int i = 0; i < options.size(); i++){
			if(options.get(i).isSelected()){
				selected = i;
			}
			values.add(options.get(i).getText());
		}
		if("2".equalsIgnoreCase(tagType)){
			final CheckBox cb = new CheckBox(context);
			cb.setText(title);
			cb.setTextColor(Color.BLACK);
			// The checkbox is wired only when there are at least two options: checked maps to
			// option 0 and unchecked to option 1, and any further options are ignored.
			if(options!=null && options.size()>1){
				cb.setChecked(options.get(0).isSelected());
				cb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(cb.isChecked()){
							value = options.get(0).getValue();
						} else {
							value = options.get(1).getValue();
						}
					}
				});
			}
			layout.addView(cb, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			// A negative width stacks the title above the spinner; otherwise the title is drawn
			// beside it with a width of 70.
			if (w < 0) {
				layout.setOrientation(LinearLayout.VERTICAL);
				super.draw(context, layout, LayoutParams.WRAP_CONTENT);
			} else {
				super.draw(context, layout, 70);
			}
			spinner = new Spinner(context);
			adapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, values);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> adapter, View arg1,int selectedIndex, long arg3) {
					// Safe to index options directly because values was filled from options in the
					// same order.
					RadioTag.this.value = options.get(selectedIndex).getValue();
					if (StringUtils.isNotEmpty(action)) {
						try {
							executeScript(action,context);
						} catch (ScriptException e) {
							e.printStackTrace();
						}
					}
				}
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			// Setting the selection lets the listener assign value and run action for the initial
			// option.
			spinner.setSelection(selected);
			layout.addView(spinner, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		parent.addView(layout, new LinearLayout.LayoutParams(w,LayoutParams.WRAP_CONTENT));
		// Snapshot of value at draw time, used by compareValue as the baseline.
		defaultValue = value;
	}

	@Override
	public void addItem(OptionTag item) {
		options.add(item);
		item.setParent(this);
	}

	public String getTagType() {
		return tagType;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}
	
	@Override
	public void scriptSet(Object value) {
		// The argument must not be null, since toString is called on it; value is updated even
		// when no option matches.
		this.value = value.toString();
		// Stops at the first matching option; spinner is null before draw and in checkbox mode, so
		// then only value changes.
		for (int i = 0; i < values.size(); i++) {
			if (options.get(i).getValue().equals(this.value)) {
				if (spinner != null) {
					spinner.setSelection(i, true);
				}
				break;
			}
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
		// Reports a change only when both strings exist and differ after trimming; for example "
		// a" against "a " gives false.
		boolean compareFlage = false;
		if( defaultValue!=null && value!=null ){
			if(!defaultValue.trim().equals(value.trim())){
				compareFlage = true;
			}
		}
		return compareFlage;
	}	
}
