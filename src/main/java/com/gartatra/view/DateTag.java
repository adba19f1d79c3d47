/*
 * Shows a titled button holding a date string and opens a date picker when it is tapped. One
 * Calendar mirrors the text: setValue and scriptSet convert between the two using getFormat, and
 * the picker writes back through setValue before running the action script. validator runs the
 * input rule and then compares this calendar with another tag's calendar. draw must run before
 * getValue, show or hide, which use its views.
 */
package com.gartatra.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvevex.mobile.utils.MSCUtil;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.script.ScriptException;
import com.gartatra.script.VisiableAware;
import com.gartatra.utils.ValidatorUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;

/**
 * 日期
 * */
public class DateTag extends Tag implements VisiableAware,IValidator {
	//层布局
	private LinearLayout layout;
	private TextView view;
	private Button dateButton;
	/**
	 * Parsed form of value. compareValidator on another tag reads this field directly, so it has
	 * to stay in step with the text after every change.
	 */
	protected Calendar calendar = Calendar.getInstance();
	//格式
	protected String format;
	//输入验证脚本
	protected String inputValidator;
	//比较验证脚本
	protected String compareValidator;
	public DateTag(ActivityContext context) {
		super(context);
	}
	@Override
	public void draw(final ActivityBase context, ViewGroup parent,int w) {
		layout = new LinearLayout(context);
		// A negative width, such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), puts the title above
		// the button; a fixed width keeps them side by side.
		if (w < 0) {
			layout.setOrientation(LinearLayout.VERTICAL);
		}
				
		view = new TextView(context);
		view.setText(title);
		layout.addView(view);

		dateButton = new Button(context);
		dateButton.setClickable(true);
		dateButton.setFocusable(false);
		dateButton.setBackgroundResource(R.drawable.dynamic_hyt_normal_button_bg);
		dateButton.setTextColor(Color.BLACK);
		dateButton.setText(value);
		
		//日期选择按钮
		final DatePickerDialog picker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener(){

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Only year, month and day change, so any hour and minute already in calendar are
				// kept. monthOfYear is zero-based, like Calendar.MONTH.
				calendar.set(year, monthOfYear, dayOfMonth);
				setValue(DateFormatUtils.format(calendar, getFormat()));
				// A failing script is printed and swallowed, so the picked date stays set even if
				// the action fails.
				try {
					executeScript(action,context);
				} catch (ScriptException e) {
					e.printStackTrace();
				}
			}
			
		}, 
		calendar.get(Calendar.YEAR),
		calendar.get(Calendar.MONTH),
		calendar.get(Calendar.DAY_OF_MONTH)
		);
		dateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				picker.show();
			}
		});
		addStyle(layout, styles);
		layout.addView(dateButton, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		parent.addView(layout, new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	@Override
	public void setAction(String action) {
		super.setAction(action);
	}
	@Override
	public String getValue() {
		// Reads the button text rather than the field, so this throws if draw has not run.
		return dateButton.getText().toString();
	}
	@Override
	public void setValue(String value) {
		this.value = value;
		if(dateButton!=null){
			dateButton.setText(value);
		}
		if(StringUtils.isNotEmpty(this.value)){
				try {
					// Text that does not match the format is ignored, and calendar keeps its
					// previous time.
					calendar.setTime(DateUtils.parseDate(value, new String[]{getFormat()}));
				} catch (ParseException e) {
				}
		}else{
			// Empty input becomes the current time. Formatting and then parsing again drops
			// whatever the pattern cannot show, so with the default pattern the seconds and
			// milliseconds become zero.
			calendar.setTimeInMillis(System.currentTimeMillis());
			this.value = DateFormatUtils.format(calendar, getFormat());
			try {
				calendar.setTime(DateUtils.parseDate(this.value, new String[]{getFormat()}));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	public String getFormat() {
		// Stores the default lazily, so after the first call format is never empty.
		if(StringUtils.isEmpty(this.format)){
			format = "yyyy-MM-dd HH:mm";
		}
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	@Override
	public String getInputValidator() {
		return this.inputValidator;
	}
	@Override
	public void setInputValidator(String inputValidator) {
		this.inputValidator = inputValidator;
	}
	public String getCompareValidator() {
		return compareValidator;
	}
	public void setCompareValidator(String compareValidator) {
		this.compareValidator = compareValidator;
	}
	@Override
	public void scriptSet(Object value) {
		// The argument must be a Date. It is formatted back into text so that the field, the
		// button and calendar agree.
		calendar.setTime((Date)value);
		this.value = DateFormatUtils.format(calendar, getFormat());
		if(dateButton!=null){
			dateButton.setText(this.value);
		}
	}
	@Override
	public void show() {
		layout.setVisibility(LinearLayout.VISIBLE);
	}
	@Override
	public void hide() {
		// INVISIBLE keeps the row's space in the layout, unlike GONE.
		layout.setVisibility(LinearLayout.INVISIBLE);
	}
	@Override
	public boolean validator(Context context) {
		if(StringUtils.isNotEmpty(this.inputValidator)){
			if(!ValidatorUtils.inputValidator(this.inputValidator,context,this.value)){
				return false;
			}
		}
		if (StringUtils.isNotEmpty(this.compareValidator)) {
			if (!compareValidator(this.compareValidator,context)) {
				return false;
			}
		}
		return true;
	}
	/**
	 * 
	* @Title: compareValidator 
	* @Description: 比较大小 
	 */
	private boolean compareValidator(String compareValidator, Context context){
		// The rule string becomes a map. Unless desID, operateor and onerror are all non-empty,
		// the check passes.
		Map<String, String> valInput = ValidatorUtils.initValidator(compareValidator);
		if(valInput!=null&&!valInput.isEmpty()){
			String desID = valInput.get("desID");
			String operateor = valInput.get("operateor");
			String onerror = valInput.get("onerror");
			if(StringUtils.isNotEmpty(desID) && StringUtils.isNotEmpty(operateor) && StringUtils.isNotEmpty(onerror)){
				// The target must be a DateTag, and a missing target lets the check pass.
				// operateor compares this calendar with the target's, and a failure shows onerror
				// in a dialog titled "错误".
				DateTag desTag = (DateTag) this.context.getObject(desID);
				if (desTag!=null && !ValidatorUtils.validate(operateor, calendar, desTag.calendar)) {
					Log.e("", "=onerror="+onerror);
					MSCUtil.showDialog(context, "错误",onerror);
					return false;
				}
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
		boolean compareFlage =false;
		// Surrounding whitespace is ignored, and a null on either side counts as unchanged.
		if (defaultValue != null && value != null && !defaultValue.trim().equals(value.trim())) {
			compareFlage =true;
		}
		return compareFlage;
	}
}
