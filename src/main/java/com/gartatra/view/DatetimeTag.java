/*
 * Shows a title with separate date and time buttons, all inflated from a layout resource. The
 * value is one string in getFormat, split at its first space: the date button shows the part
 * before it and the time button the part after it, and getValue joins them again with one space. A
 * shared Calendar holds the parsed value. Both pickers update it and pass the re-formatted text
 * through setValue. draw records its starting value as defaultValue, which compareValue later
 * checks for a change.
 */
package com.gartatra.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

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
public class DatetimeTag extends Tag implements VisiableAware,IValidator {
	//context
	private ActivityBase activityBase;
	//container
	private LinearLayout datetimeLayout;
	private TextView textView;
	private Button dateButton;
	private Button timeButton;
	protected Calendar calendar = Calendar.getInstance();
	//时间日期格式
	protected String format;
	//输入验证脚本
	protected String inputValidator;
	//比较验证脚本
	protected String compareValidator;
	
	public DatetimeTag(ActivityContext context) {
		super(context);
	}
	
	@Override
	public void draw(final ActivityBase activityBase, ViewGroup parent,int w) {
		// Kept because the picker dialogs and the action script need the Activity.
		this.activityBase = activityBase;
		LayoutInflater inflater = LayoutInflater.from(activityBase);
		datetimeLayout = (LinearLayout) inflater.inflate(R.layout.dynamic_datetime, null);
		textView = (TextView) datetimeLayout.findViewById(R.id.datetime_textview);
		dateButton = (Button) datetimeLayout.findViewById(R.id.datetime_datebutton);
		timeButton = (Button) datetimeLayout.findViewById(R.id.datetime_timebutton);
		
		//初始化Button背景
		dateButton.setBackgroundResource(R.drawable.dynamic_hyt_normal_button_bg);
		timeButton.setBackgroundResource(R.drawable.dynamic_hyt_normal_button_bg);	
		dateButton.setTextColor(Color.BLACK);
		timeButton.setTextColor(Color.BLACK);
		
		//根据外部传入了进行设置宽
		RelativeLayout.LayoutParams datetimeParams = new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
		datetimeLayout.setLayoutParams(datetimeParams);
		
		// These read value and calendar, so value must be set before draw. Each button shows text
		// and gets a picker only when its half of value is non-empty.
		configTextView(datetimeLayout);
		configDateButton(datetimeLayout);
		configTimeButton(datetimeLayout);
		addStyle(datetimeLayout, styles);
		parent.addView(datetimeLayout, new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Baseline for compareValue. A later setValue or scriptSet that changes the text makes it
		// report a change.
		defaultValue = value;
	}
	
	/**
	  * @Description: 设置标题
	  * @param viewGroup
	 */
	private void configTextView(ViewGroup viewGroup) {
		textView.setText(title);
	}
	/**
	  * @Description: 设置DateButton
	  * @param viewGroup
	 */
	private void  configDateButton(ViewGroup viewGroup) {
		dateButton.setClickable(true);
		dateButton.setFocusable(false);
		// substringBefore returns the whole string when there is no space, so a value with no time
		// part shows entirely on the date button.
		String dateValue = StringUtils.substringBefore(value, " ");
		if (!StringUtils.isEmpty(dateValue)) {
			dateButton.setText(dateValue);	
			//日期选择按钮
			final DatePickerDialog picker = new DatePickerDialog(activityBase, new DatePickerDialog.OnDateSetListener(){
					
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// Only the date fields change, so a time picked earlier survives. The combined
					// text is then rebuilt from calendar.
					calendar.set(year, monthOfYear, dayOfMonth);
					setValue(DateFormatUtils.format(calendar, getFormat()));
					try {
						executeScript(action,activityBase);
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
		}
	}
	
	/**
	  * @Description: 设置TimeButton
	  * @param viewGroup
	 */
	private void  configTimeButton(ViewGroup viewGroup) {
		timeButton.setClickable(true);
		timeButton.setFocusable(false);
		// substringAfter returns an empty string when there is no space, so a date-only value
		// leaves the time button blank and with no picker.
		String timeValue = StringUtils.substringAfter(value, " ");
		if (!StringUtils.isEmpty(timeValue)) {
			timeButton.setText(timeValue);	
			//时间选择按钮
			final TimePickerDialog pickerDialog = new TimePickerDialog(activityBase, new TimePickerDialog.OnTimeSetListener(){
				@Override
				public void onTimeSet(TimePicker tiemPicker,int hour,int minute){
					// Only hour and minute are set, and seconds already in calendar remain. No
					// action script runs here, so only a date pick triggers the action.
					calendar.set(Calendar.HOUR_OF_DAY, hour);
					calendar.set(Calendar.MINUTE, minute);
					setValue(DateFormatUtils.format(calendar, getFormat()));
				}
			}, 
			calendar.get(Calendar.HOUR_OF_DAY),
			calendar.get(Calendar.MINUTE),
			true
			);
			timeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					pickerDialog.show();
				}
			});
		}
	}

	/**
	 * 
	* @Title: compareValidator 
	* @Description: 比较大小 
	 */
	private boolean compareValidator(String compareValidator, Context context){
		Map<String, String> valInput = ValidatorUtils.initValidator(compareValidator);
		if(valInput!=null&&!valInput.isEmpty()){
			String desID = valInput.get("desID");
			String operateor = valInput.get("operateor");
			String onerror = valInput.get("onerror");
			if(StringUtils.isNotEmpty(desID) && StringUtils.isNotEmpty(operateor) && StringUtils.isNotEmpty(onerror)){
				// The target is cast to DatetimeTag, and a missing one lets the check pass. A
				// failed comparison shows onerror in a dialog titled "错误".
				DatetimeTag desTag = (DatetimeTag) this.context.getObject(desID);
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
	public void setAction(String action) {
		super.setAction(action);
	}
	@Override
	public String getValue() {
		// For a value in the default format, this returns the same text that setValue split.
		return dateButton.getText().toString() + " " + timeButton.getText().toString();
	}
	@Override
	public void setValue(String value) {
		this.value = value;
		if(dateButton!=null){
			 dateButton.setText(StringUtils.substringBefore(value, " "));
		}
		if (timeButton!=null) {
			timeButton.setText(StringUtils.substringAfter(value, " "));
		}
		if(StringUtils.isNotEmpty(this.value)){
			try {
				// Text that does not match the current format leaves calendar unchanged, and the
				// error is printed.
				calendar.setTime(DateUtils.parseDate(value, new String[]{getFormat()}));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else{
			// Empty input becomes the current time. It is formatted and parsed back, so calendar
			// keeps no precision beyond the pattern.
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
		// The argument must be a Date, and the field and both buttons are derived from it.
		calendar.setTime((Date)value);
		this.value = DateFormatUtils.format(calendar, getFormat());
		if(dateButton!=null){
			 dateButton.setText(StringUtils.substringBefore(this.value, " "));
		}
		if(timeButton!=null){
			 timeButton.setText(StringUtils.substringAfter(this.value, " "));
		}
	}

	@Override
	public void show() {
		datetimeLayout.setVisibility(LinearLayout.VISIBLE);
	}

	@Override
	public void hide() {
		// INVISIBLE keeps the row's space in the layout.
		datetimeLayout.setVisibility(LinearLayout.INVISIBLE);
	}
	
	@Override
	public boolean validator(Context context) {
		if(StringUtils.isNotEmpty(this.inputValidator)){
			if(!ValidatorUtils.inputValidator(this.inputValidator,context, this.value)){
				return false;
			}
		}
		if (StringUtils.isNotEmpty(this.compareValidator)) {
			if (!compareValidator(this.compareValidator, context)) {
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
		boolean compareFlage =false;
		// Ignores surrounding whitespace, and a null on either side means unchanged.
		if (defaultValue != null && value != null && !defaultValue.trim().equals(value.trim())) {
			compareFlage =true;
		}
		return compareFlage;
	}
}
