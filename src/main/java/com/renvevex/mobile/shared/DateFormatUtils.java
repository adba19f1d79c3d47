/*
 * Formats and parses dates with SimpleDateFormat patterns and builds the time label for mail
 * lists. emailTimer cuts both the given date and the current day to midnight through a yyyy-MM-dd
 * round trip. It counts whole days between them with getDaysBetweenTwoDates and, when the gap is
 * one or two days, uses dateCompare to tell past from future. Parsing helpers return null instead
 * of throwing when no pattern matches, and formatting helpers return an empty string for a null
 * date.
 */
package com.renvevex.mobile.shared;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateFormatUtils {
	public static final String TIME_PATTERN = "HH:mm:ss";
	public static final String DATA_PATTERN = "yyyy-MM-dd";
	public static final String DATA_PATTERN_2 = "MM-dd";
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private DateFormatUtils(){
		
	}
	
	/**
	 * 邮件时间显示
	 * */
	public static String emailTimer(Date date){
		// A null date yields an empty label rather than an exception.
		if(date == null){
			return "";
		}
		
		// getDaysBetweenTwoDates returns an absolute, rounded-up count, so cnt has no direction.
		// Whether the date is past or future is settled by dateCompare below.
		long cnt = DateFormatUtils.getDaysBetweenTwoDates(getToday().getTime(),DateFormatUtils.convertStringToDate(DATA_PATTERN, DateFormatUtils.dateToStr(date)));
		
		// Worked example: with today 2011-04-14, a date of 2011-04-13 16:26 is cut to 2011-04-13
		// 00:00, exactly 86 400 000 ms away, so cnt is 1; dateCompare finds 2011-04-13 before
		// 2011-04-14 and the result is 昨天 16:26.
		if(cnt == 0){
			return "今天 " + DateFormatUtils.getDateTime("HH:mm", date);
		}else if(cnt == 1){
			if(DateFormatUtils.dateCompare(DateFormatUtils.dateToStr(date),DateFormatUtils.dateToStr(getToday().getTime()),DATA_PATTERN)){
				return "昨天 "+ DateFormatUtils.getDateTime("HH:mm", date);
			}else{
				return "明天"+ DateFormatUtils.getDateTime("HH:mm", date);
			}
		}else if(cnt == 2){
			if(DateFormatUtils.dateCompare(DateFormatUtils.dateToStr(date),DateFormatUtils.dateToStr(getToday().getTime()),DATA_PATTERN)){
				return "前天 "+ DateFormatUtils.getDateTime("HH:mm", date);
			}else{
				return "后天 "+ DateFormatUtils.getDateTime("HH:mm", date);
			}
		}else if(cnt <= 7){
			return DateFormatUtils.getDateTime("yyyy/MM/dd HH:mm", date);
		}else{
			return DateFormatUtils.getDateTime("yyyy/MM/dd", date);
		}
	}
	
	/**
	 * 按 pattern 解析两个日期，d1 早于 d2 时返回 true；任一无法解析时返回 false
	 */
	public static boolean dateCompare(String d1, String d2, String pattern) {
		Date date1 = convertStringToDate(pattern, d1);
		Date date2 = convertStringToDate(pattern, d2);
		if (date1 == null || date2 == null) {
			return false;
		}
		// before is strict, so two equal dates return false.
		return date1.before(date2);
	}
	
	public static final String dateToStr(Date date) {
		return getDateTime(DATA_PATTERN, date);
	}
	
	public static final String dateMonthAndDayToStr(Date date) {
		return getDateTime(DATA_PATTERN_2, date);
	}

	public static final String getDateTime(String aMask, Date aDate) {
		String returnValue = "";
		if (aDate != null) {
			// A formatter is created on each call, so no SimpleDateFormat instance is shared
			// between calls.
			SimpleDateFormat df = new SimpleDateFormat(aMask);
			returnValue = df.format(aDate);
		}

		return (returnValue);
	}
	
	
	
	public static Calendar getToday(){
		SimpleDateFormat df = new SimpleDateFormat(DATA_PATTERN);
		// Formatting the current instant as yyyy-MM-dd and parsing it back drops the time of day,
		// leaving midnight of today in the default time zone.
		String todayAsString = df.format(new Date());
		Calendar cal = new GregorianCalendar(); 
		cal.setTime(strtoDate(todayAsString));
		return cal;
	}
	
	public static Date strtoDate(String strDate) {
		return convertStringToDate(DATA_PATTERN, strDate);
	}
	
	public static Date strMonthAndDaytoDate(String strDate) {
		// MM-dd carries no year, so the parsed Date falls in 1970.
		return convertStringToDate2(DATA_PATTERN_2, strDate);
	}
	
	public static final Date convertStringToDate(String aMask,String strDate) {
		Date date = null;
		SimpleDateFormat df = new SimpleDateFormat(aMask);

		try {
			// DateFormat.parse reads from the start of the string and ignores trailing text, so
			// yyyy-MM-dd applied to "2011-04-13 16:26:12" yields 2011-04-13 00:00.
			date = df.parse(strDate);
		} catch (ParseException pe) {
			// When the given mask fails, the string is retried as yyyy-MM-dd; if that also fails,
			// the trace is printed and null is returned.
			SimpleDateFormat df1 = new SimpleDateFormat(DATA_PATTERN);
			try {
				date = df1.parse(strDate);
			}catch (ParseException pe1){
				pe1.printStackTrace() ;
			}
		}
		
		return (date);
	}
	
	public static final Date convertStringToDate2(String aMask, String strDate) {
		Date date = null;
		SimpleDateFormat df = new SimpleDateFormat(aMask);

		try {
			date = df.parse(strDate);
		} catch (ParseException pe) {
			// Same retry as convertStringToDate, but the fallback pattern is MM-dd; null comes
			// back when both attempts fail.
			SimpleDateFormat df1 = new SimpleDateFormat(DATA_PATTERN_2);
			try {
				date = df1.parse(strDate);
			}catch (ParseException pe1){
				pe1.printStackTrace() ;
			}
		}
		
		return (date);
	}
	
	public static long getDaysBetweenTwoDates(Date dateFrom,Date dateEnd){
		long dateCnt = 0;
		// Either side being null gives 0, the same result as two equal instants.
		if(dateFrom == null || dateEnd == null ){
			return dateCnt;
		}
		
		long begin = dateFrom.getTime();
		long end = dateEnd.getTime();
		long inter = (end - begin);
		
		if (inter < 0){ 
			inter *= -1;
		}
		
		// One day in milliseconds is 86 400 000, which fits in the int product before widening.
		long dateMillSec = 24*60*60*1000;
		
		// Example: 36 hours is 129 600 000 ms, giving 1 whole day and a remainder of 43 200 000
		// ms, so 2 is returned.
		dateCnt = inter / dateMillSec;
		
		if(inter % dateMillSec != 0){//有未满一天的时间，则分隔的天数加一
			dateCnt += 1;
		}	
		return dateCnt;
	}
	
	
	 /**
	 * 获取指定日期是星期几 参数为null时返回空字符串
	 */
	public static String getWeekOfDateStr(Date date) {
		String result = "";
		if(date != null){
	        String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	        Calendar cal = Calendar.getInstance();
	        cal.setTime(date);
	        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes
	        // weekDays from 0 to 6.
	        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
	        if (w < 0){
	        	w = 0;
	        }
	        result = weekDays[w];
		}
        return result;
    }
	
	public static void main(String[] args) {
		// Prints labels for four fixed timestamps, so the output depends on the day the program
		// runs.
		System.out.println(DateFormatUtils.emailTimer(DateFormatUtils.convertStringToDate("yyyy-MM-dd HH:mm:ss", "2011-04-14 16:26:12")));
		System.out.println(DateFormatUtils.emailTimer(DateFormatUtils.convertStringToDate("yyyy-MM-dd HH:mm:ss", "2011-04-13 16:26:12")));
		System.out.println(DateFormatUtils.emailTimer(DateFormatUtils.convertStringToDate("yyyy-MM-dd HH:mm:ss", "2011-04-01 16:26:12")));
		System.out.println(DateFormatUtils.emailTimer(DateFormatUtils.convertStringToDate("yyyy-MM-dd HH:mm:ss", "2011-05-29 16:26:12")));
	}
	
}
