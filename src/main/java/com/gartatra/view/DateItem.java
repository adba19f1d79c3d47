package com.gartatra.view;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvevex.mobile.shared.DateFormatUtils;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 显示日期文本
 */
public class DateItem extends Item {
	// 默认日期格式：yyyy-MM-dd HH:mm:ss
	private String format;
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		// Empty input leaves the earlier text unchanged. Call setFormat first, because getShowText
		// parses with format.
		if (StringUtils.isNotEmpty(text)) {
			this.text = getShowText(text);
		}
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		// An empty or null pattern falls back to "yyyy-MM-dd HH:mm:ss".
		this.format = StringUtils.isEmpty(format) ? "yyyy-MM-dd HH:mm:ss"
				: format;
	}

	public DateItem(ActivityContext context) {
		super(context);
	}

	@Override
	public void draw(ActivityBase context, ViewGroup parent, int w) {
		TextView textView = new TextView(context);
		textView.setText(text);
		addStyle(textView, styles);
		parent.addView(textView, new ViewGroup.LayoutParams(w, -2));
	}

	/**
	 * Returns the date formatted with the given pattern, or an empty string
	 * when the date is null.
	 * 
	 * @param aMask
	 *            the date pattern
	 * @param aDate
	 *            a date object
	 * @return a formatted string representation of the date
	 * 
	 * @see java.text.SimpleDateFormat
	 */
	public static final String getDateTime(String aMask, Date aDate) {
		SimpleDateFormat df = null;
		String returnValue = "";
		if (aDate != null) {
			df = new SimpleDateFormat(aMask);
			returnValue = df.format(aDate);
		}
		return (returnValue);
	}

	/**
	 * Parses the string with the given pattern, falling back to this item's
	 * format.
	 * 
	 * @param aMask
	 *            the date pattern to try first
	 * @param strDate
	 *            the date to convert
	 * @return the converted date, or null when neither pattern matches
	 */
	public Date convertStringToDate(String aMask, String strDate) {
		SimpleDateFormat df = null;
		Date date = null;
		df = new SimpleDateFormat(aMask);
		try {
			date = df.parse(strDate);
		} catch (ParseException pe) {
			// 按aMask不能转换时，再按format格式转换
			 df = new SimpleDateFormat(format);
			try {
				date = df.parse(strDate);
			} catch (ParseException pe2){
				Log.e("CAPINFO_DEBUG", pe2.getMessage());
			}
		}
		return date;
	}

	/**
	 * 获取需要显示的字段
	 */
	private String getShowText(String date) {
		String sDate = "";
		if (StringUtils.isNotEmpty(date)) {
			// Whole calendar days apart, using the absolute value, so the direction is settled
			// by dateCompare below.
			long days = getDaysBetweenTwoDates(new Date(),
					DateFormatUtils.strtoDate(date));

			Date tempDate = convertStringToDate(this.format, date);
			// A gap of 0 means the same calendar day as now.
			if (days == 0) {
				sDate = "今天 " + getDateTime("HH:mm", tempDate);
			} else if (days == 1) {
				if (DateFormatUtils.dateCompare(date, DateFormatUtils.dateToStr(new Date()),
						"yyyy-MM-dd")) {
					sDate = "昨天 " + getDateTime("HH:mm", tempDate);
				} else {
					sDate = "明天" + getDateTime("HH:mm", tempDate);
				}
			} else if (days == 2) {
				if (DateFormatUtils.dateCompare(date, DateFormatUtils.dateToStr(new Date()),
						"yyyy-MM-dd")) {
					sDate = "前天 " + getDateTime("HH:mm", tempDate);
				} else {
					sDate = "后天 " + getDateTime("HH:mm", tempDate);
				}
			} else if (days <= 7) {
				sDate = getDateTime("MM/dd", tempDate) + "("
						+ getWeekOfDateStr(DateFormatUtils.strtoDate(date)) + ")";
			} else {
				sDate = getDateTime(this.format, tempDate);
			}
		}
		return sDate;
	}

	/**
	 * (获取两个日期之间的天数)
	 */
	private long getDaysBetweenTwoDates(Date dateFrom, Date dateEnd) {
		long days = 0;
		if (dateFrom != null && dateEnd != null) {
			long begin = startOfDay(dateFrom);
			long end = startOfDay(dateEnd);
			long inter = end - begin;
			if (inter < 0) {
				inter = inter * -1;
			}
			// 86,400,000 ms per day. This fits in an int without overflow.
			long dateMillSec = 24 * 60 * 60 * 1000;
			days = (inter + dateMillSec / 2) / dateMillSec;
		}

		return days;
	}

	private static long startOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * (获取日期的星期)
	 */
	private String getWeekOfDateStr(Date date) {
		String weekOfDays = "";
		if (date != null) {
			String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);

			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an
			// index of 0 to 6 into weekDays.
			int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (w < 0)
				w = 0;
			weekOfDays = weekDays[w];
		}

		return weekOfDays;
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
	public void addStyle(View view, Map<String, String> styles) {
		super.addStyle(view, styles);
		if (styles != null) {
			int defaultSize = 15;
			String fontSize = styles.get("fontsize");
			try {
				// A missing or non-numeric fontsize throws and is ignored, which keeps 15.
				defaultSize = Integer.parseInt(fontSize);
			} catch (Exception ex) {
			}
			((TextView) view).setTextSize(defaultSize);
			if (styles != null
					&& StringUtils.isNotBlank(styles.get("fontcolor"))) {
				// A colour that won't parse keeps the black default.
				try {
					((TextView) view).setTextColor(Color.parseColor(styles
							.get("fontcolor")));
				} catch (IllegalArgumentException e) {
					((TextView) view).setTextColor(MessageTag.DEFAULT_FONTCOLOR);
				}
			} else {
				Integer fontcolor= MessageTag.DEFAULT_FONTCOLOR;
				((TextView) view).setTextColor(fontcolor);
			}
			String align = styles.get("align");
			if (StringUtils.isNotEmpty(align) && align.equalsIgnoreCase("center")) {
				((TextView) view).setGravity(Gravity.CENTER_HORIZONTAL);
			} else if (StringUtils.isNotEmpty(align) && align.equalsIgnoreCase("right")) {
				((TextView) view).setGravity(Gravity.RIGHT);
			} else if (StringUtils.isNotEmpty(align) && align.equalsIgnoreCase("left")) {
				((TextView) view).setGravity(Gravity.LEFT);
			}
		} else {
			((TextView) view).setGravity(Gravity.CENTER_VERTICAL);
		}
	}
}
