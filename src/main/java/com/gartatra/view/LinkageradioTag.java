/*
 * Drop-down whose choice filters the options of another LinkageradioTag. Choosing an option stores
 * its value and asks the tag registered under linkageid in the activity context to list only the
 * options whose filter id equals the chosen option's side id. values holds the adapter's display
 * text and shown holds the matching option objects in the same order; shown starts as the full
 * options list and is replaced by a filtered list on each update. validator checks the value
 * through ValidatorUtils when a rule is set, and compareValue reports whether the value differs
 * from what it was at draw.
 */
package com.gartatra.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.utils.ValidatorUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class LinkageradioTag extends Tag implements Container<OptionTag>,IValidator {

	private String linkageid;

	private List<OptionTag> options = new ArrayList<OptionTag>();

	/** 下拉框当前列出的选项（联动筛选后为其子集），与 values 一一对应 */
	private List<OptionTag> shown = options;

	private Spinner spinner;

	private ArrayAdapter<String> adapter;

	private List<String> values = new ArrayList<String>();

	/**
	 * Index into shown of the entry to select; reset to 0 whenever the list is refiltered.
	 */
	private int selected = 0;
	
	private ActivityContext activityContext;

	public LinkageradioTag(ActivityContext context) {
		super(context);
		this.activityContext = context;
	}

	public void draw(final ActivityBase context, ViewGroup parent, int w) {
		LinearLayout l = new LinearLayout(context);
		// If several options are marked selected, the last one wins; values is rebuilt on every
		// draw, one entry per option.
		values.clear();
		for (int i = 0; i < options.size(); i++) {
			if (options.get(i).isSelected()) {
				selected = i;
			}
			values.add(options.get(i).getText());
		}
		spinner = new Spinner(context);
		// The adapter is given the values list itself, so updateAdapter can refill values in place
		// and then call notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, values);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapter, View view, int selectedIndex, long arg3) {
				// selectedIndex counts positions in the spinner, which line up with shown because
				// both lists are filled in the same order.
				value = shown.get(selectedIndex).getValue();
				updateLinkage(linkageid, shown.get(selectedIndex).getSideid());
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		spinner.setSelection(selected);
		l.addView(spinner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		parent.addView(l, new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Records value as it stands at the end of draw as the baseline that compareValue checks
		// against.
		defaultValue = value;
	}

	private void updateLinkage(String tagId, String sideId) {
		// The id must name a LinkageradioTag in the activity context, or the cast fails; when
		// nothing is registered under it, the selection links to nothing.
		LinkageradioTag linkageradioTag = (LinkageradioTag) activityContext.getObject(tagId);
		if (linkageradioTag != null) {
			linkageradioTag.updateAdapter(sideId);
		}
	}

	/**
	 * A blank sideId leaves the list empty.
	 */
	private void updateAdapter(String sideId) {
		values.clear();
		// A new list is used so options itself is never changed; e.g. options with filter ids A,
		// B, A and sideId "A" leave shown holding the first and third.
		shown = new ArrayList<OptionTag>();
		selected = 0;
		for (int i = 0; i < options.size(); i++) {
			if (StringUtils.isNotBlank(sideId) && sideId.equals(options.get(i).getFilterid())) {
				values.add(options.get(i).getText());
				shown.add(options.get(i));
			}
		}
		adapter.notifyDataSetChanged();
		// After refiltering, the first remaining option is selected.
		spinner.setSelection(selected);
	}

	@Override
	public void scriptSet(Object value) {
		// The value is stored even when no listed option matches, in which case the spinner
		// selection stays as it was.
		this.value = value.toString();
		// Matches by position in shown while counting through values; both lists are kept in the
		// same order.
		for (int i = 0; i < values.size(); i++) {
			if (shown.get(i).getValue().equals(this.value)) {
				spinner.setSelection(i, true);
				break;
			}
		}
	}

	public String toPrintString() {
		return null;
	}

	public String toPrintTitle() {
		return null;
	}

	public String getLinkageid() {
		return linkageid;
	}

	public void setLinkageid(String linkageid) {
		this.linkageid = linkageid;
	}

	public void addItem(OptionTag optionTag) {
		options.add(optionTag);
		optionTag.setParent(this);
	}

	public boolean validator(Context context) {
		// With no validator rule set, any value counts as valid.
		if (!StringUtils.isNotEmpty(inputValidator)) {
			return true;
		}
		return ValidatorUtils.inputValidator(inputValidator, context, value);
	}
	
	@Override
	public boolean compareValue() {
		boolean compareFlage = false;
		// Both values must be non-null, and surrounding whitespace is ignored, so a default of "
		// 3" and a value of "3" count as unchanged.
		if(defaultValue!=null&&value!=null&&!defaultValue.trim().equals(value.trim())){
			compareFlage=true;
		}
		return compareFlage;
	}
}
