/*
 * Renders a multi-choice field that always opens a dialog of check boxes over its OptionTag
 * children. When drawn, value and defaultValue are set to every option's value, each followed by a
 * comma, whatever the selected flags say. Confirming the dialog narrows value to the selected
 * options. The field shows only the selected texts, so right after draw the shown text and value
 * can disagree.
 */
package com.gartatra.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.utils.ValidatorUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CheckboxUserTag extends Tag implements Container<OptionTag>,IValidator {
	private Spinner spinner;
	private List<String> values = new ArrayList<String>();
	private List<OptionTag> options = new ArrayList<OptionTag>();
	protected String inputValidator;
	
	
	
	public CheckboxUserTag(ActivityContext context) {
		super(context);
	}

	@Override
	public void draw(ActivityBase context, ViewGroup parent, int w) {
		
		LinearLayout layout = new LinearLayout(context);

		// A negative width stacks the title above the field; otherwise the title gets a fixed
		// width of 70.
		if(w<0){
			layout.setOrientation(LinearLayout.VERTICAL);
			super.draw(context, layout, -2);
		}else{
			// 绘制标题，设置了固定宽度
			super.draw(context, layout, 70);
		}

		StringBuffer buffer = new StringBuffer();
		values.clear();
		for (int i = 0; i < options.size(); i++) {
			if(options.get(i).isSelected())
				buffer.append(options.get(i).getText()+",");
			// values is rebuilt on each draw call. scriptSet uses its size as
			// the loop bound over options.
			values.add(options.get(i).getText());
		}	
		
		EditText et = new EditText(context);
		et.setHint("请选择");
		// Example: selected texts X and Y show as "X,Y" once the trailing comma is stripped.
		et.setText(StringUtils.substringBeforeLast(buffer.toString(), ","));
		// Not focusable, so a tap reaches the click listener that opens the dialog.
		et.setFocusable(false);
		et.setOnClickListener(listener(context, et));
		addStyle(layout, styles);
		layout.addView(et, new LinearLayout.LayoutParams(-1, -2));
		parent.addView(layout, new LinearLayout.LayoutParams(w, -2));
		
		//默认为全选
		
		StringBuffer bufferRes = new StringBuffer();
		// Example: option values a, b, c give value "a,b,c," even if none is selected, and that
		// string also becomes the compareValue baseline.
		for (int i = 0; i < options.size(); i++) {
			bufferRes.append(options.get(i).getValue()+",");
		}
		value =bufferRes.toString();
		defaultValue = value;
	}
	/**
	 * Each tap builds a new dialog whose rows read and write the options' selected flags directly.
	 */
	private View.OnClickListener listener(final ActivityBase context, final EditText et) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et.setFocusable(false);
				final AlertDialog dialog = new AlertDialog.Builder(context).create();
				dialog.setTitle(title);
				CheckboxAdapter adapter = new CheckboxAdapter(context);;
				ListView innerView = new ListView(context);
				innerView.setAdapter(adapter);
				innerView.setItemsCanFocus(false);
				innerView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				dialog.setView(innerView);
				dialog.setButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer buffer = new StringBuffer();
						StringBuffer selBuffer = new StringBuffer();
						// Only selected options count here. Example: a and c selected give value
						// "a,c,", which differs from the all-options default "a,b,c," and makes
						// compareValue true.
						for (int i = 0; i < options.size(); i++) {
							if(options.get(i).isSelected()){
								buffer.append(options.get(i).getText()+",");
								selBuffer.append(options.get(i).getValue()+",");
							}
						}
						value = selBuffer.toString();
						et.setText(StringUtils.substringBeforeLast(buffer.toString(),","));
						dialog.dismiss();
					}
				});
				// Cancel leaves value and the text alone, but flags toggled in the list stay
				// changed.
				dialog.setButton2("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		};
	}

	/**
	 * A new row is made on every getView call; each box stores its checked state in its own
	 * OptionTag.
	 */
	private class CheckboxAdapter extends BaseAdapter{
		private Context context;
		public CheckboxAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			return options.size();
		}
		@Override
		public Object getItem(int position) {
			return options.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			final OptionTag tag = options.get(position);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			CheckBox box = new CheckBox(context);
			box.setChecked(tag.isSelected());
			box.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					tag.setSelected(((CheckBox)v).isChecked());
				}
			});
			TextView textView = new TextView(context);
			textView.setText(tag.getText());
			textView.setTextColor(Color.WHITE);
			layout.addView(box);
			layout.addView(textView);
			return layout;
		}
	}

	@Override
	public void addItem(OptionTag option) {
		options.add(option);
		option.setParent(this);
	}

	@Override
	public String getInputValidator() {
		return inputValidator;
	}

	@Override
	public void setInputValidator(String inputValidator) {
		this.inputValidator = inputValidator;
	}

	@Override
	public void scriptSet(Object value) {
		// Only an exact match on a single option value moves the spinner, and only when one
		// exists; values.size() bounds the loop, so nothing is tried before draw.
		this.value = value.toString();
		for (int i = 0; i < values.size(); i++){
			if (options.get(i).getValue().equals(this.value)){
				if (spinner != null)
					spinner.setSelection(i, true);
				break;
			}
		}
	}

	@Override
	public boolean validator(Context context) {
		// Without a validator name the field passes.
		if (StringUtils.isNotEmpty(inputValidator)) {
			Log.i("123123", value);
			if (ValidatorUtils.inputValidator(inputValidator, context, value)){
				return true;
			}else{
				return false;
			}
		}
		return true;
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
		 boolean compareFlage=false;
		 // True only when both strings are non-null and differ after trimming.
		 if(defaultValue!=null&&value!=null&&!defaultValue.trim().equals(value.trim())){
			 compareFlage=true;
		 }
		 return compareFlage;
	}
}
