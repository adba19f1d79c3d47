/*
 * Parses rule strings made of comma-separated key:value pairs into a map, then checks one field
 * value against those rules. initValidator builds the map that both inputValidator overloads read.
 * Each overload applies the rules in a fixed order (required, number format, minimum length,
 * pattern, maximum length) and stops at the first failure. One overload shows a dialog through
 * MSCUtil on failure and the other only returns false. The validate method compares two Calendar
 * values by an operator string, and regexpValidator is the whole-value pattern test that the
 * pattern rule uses.
 */
package com.gartatra.utils;

import android.content.Context;
import android.util.Log;

import com.renvevex.mobile.utils.MSCUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * 描述：校验工具类
 */
public class ValidatorUtils {
	/**
	 * TYPE turns on the number-format check when its value is "number".
	 */
	public static final String TYPE = "type";
	public static final String DESID = "desID";
	public static final String OPERATEOR = "operateor";
	/** 为空 */
	public static final String EMPTY = "empty";
	/** 最大长度 */
	public static final String MAX = "max";
	/** 最小长度 */
	public static final String MIN = "min";
	/** 属性名称 */
	public static final String NAME = "name";
	/** 错误提示文字 */
	public static final String ONERROR = "onerror";
	
	/**
	 * The pattern is applied to the whole value through regexpValidator, and only after the
	 * minimum-length check has passed.
	 */
	public static final String REGEXP = "regexp";

	/**
	 * 解析验证规则 如：
	 * <input type=”text” id=”A” name=”A”
	 * validate=”type:’text’,name:’机构名称’,max:50,empty:false” />
	 * validate=" empty:false,name:'姓名',onerror:'不能为空',type:'text',regexp:'^[ ]*([:\.\-0-9a-zA-Z_&_,_ ])*([:\.\-0-9a-zA-Z_&_,_ ])+([:\.\-0-9a-zA-Z_,_ ])*[ ]*$'"
	 *
	 * @param validate
	 *            验证要求的规则
	 * @return 键值对集合
	 */
	public static Map<String, String> initValidator(String validate) {
		// The returned map is never null; a null or empty rule string gives an empty map, which
		// the inputValidator methods treat as having no constraints.
		Map<String, String> val = new HashMap<String, String>();
		if (StringUtils.isNotEmpty(validate)) {
			// 分解
			// Commas inside single-quoted values do not separate pairs.
			String[] valStrs = validate.split(",(?=(?:[^']*'[^']*')*[^']*$)");
			// Example: "type:'text',name:'机构名称',max:50,empty:false" splits into four pairs and
			// yields type=text, name=机构名称, max=50, empty=false; a regexp value containing commas
			// stays whole because its commas sit inside quotes.
			for (int i = 0; i < valStrs.length; i++) {
				String valStr = valStrs[i];
				if (StringUtils.isNotEmpty(valStr)) {
					// Only the first colon separates key from value, so a regexp value may hold
					// ':' itself. A pair with no colon is dropped, and a repeated key keeps its
					// last value.
					String[] s = valStr.split(":", 2);
					if (s != null && s.length >= 2) {
						// Spaces and one pair of surrounding quotes are removed from keys and
						// values.
						val.put(unquote(s[0]), unquote(s[1]));
					}
				}
			}
			return val;
		}
		return val;
	}

	/**
	 * Trims the text, then strips the first and last character only when each is one of the four
	 * listed quote marks; the two need not match, so 'abc" becomes abc, while a lone quote
	 * character is kept because its length is below 2.
	 */
	private static String unquote(String str) {
		String t = str.trim();
		String quotes = "'\"‘’";
		if (t.length() >= 2 && quotes.indexOf(t.charAt(0)) >= 0
				&& quotes.indexOf(t.charAt(t.length() - 1)) >= 0) {
			return t.substring(1, t.length() - 1);
		}
		return t;
	}
	
	/**
	 *@param regexp 正则表达式
	 *@param value 待校验的字段
	 *@方法描述: 正则表达式校验
	 *@return 若校验不通过，则返回false;反之返回true
	 */
	public static boolean regexpValidator(String regexp, String value){
		// String.matches requires the entire value to match rather than a substring, so [0-9]+
		// rejects "12a"; a null value throws NullPointerException and an invalid pattern throws
		// PatternSyntaxException.
		return value.matches(regexp);
	}

	/**
	 * 验证日期
	 *
	 * @param operateor
	 *            规则
	 * @param val
	 *            当前元素的值
	 * @param desIdVal
	 *            对比的ID元素的值
	 * @return true校验通过 false校验不通过
	 *
	 */
	public static boolean validate(String operateor, java.util.Calendar val,
			java.util.Calendar desIdVal) {
		// Any operator outside the listed forms leaves the result false; a null operator throws
		// NullPointerException on the first equalsIgnoreCase.
		boolean result = true;
		Log.e("", "=日期比较校验=");
		// The HTML-escaped forms "&lt;" and "&gt;" are accepted because rules can come from markup
		// attributes.
		if (operateor.equalsIgnoreCase("<")
				|| operateor.equalsIgnoreCase("&lt;")) {
			// Calendar.compareTo yields -1, 0 or 1 from the millisecond times, so "<" passes only
			// when val is strictly earlier and equal times fail.
			if (val.compareTo(desIdVal) != -1) {
				result = false;
			}
		} else if (operateor.equalsIgnoreCase(">")
				|| operateor.equalsIgnoreCase("&gt;")) {
			Log.e("", "=日期比较校验="+val.compareTo(desIdVal));
			if (val.compareTo(desIdVal) != 1) {
				result = false;
			}
		} else if (operateor.equalsIgnoreCase("=")) {
			if (val.compareTo(desIdVal) != 0) {
				result = false;
			}
		} else if (operateor.equalsIgnoreCase("<=")
				|| operateor.equalsIgnoreCase("&lt;=")) {
			// Example: with val one day before desIdVal, compareTo gives -1 and "<=" passes; one
			// day after gives 1 and it fails.
			int index = val.compareTo(desIdVal);
			if (index != -1 && index != 0) {
				result = false;
			}
		} else if (operateor.equalsIgnoreCase(">=")
				|| operateor.equalsIgnoreCase("&gt;=")) {
			int index = val.compareTo(desIdVal);
			if (index != 1 && index != 0) {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * 验证输入框输入项，遇到第一个不通过的规则即提示并停止
	 *
	 * @param inputValidator
	 *            规则
	 * @return true校验通过  false校验不通过
	 */
	public static boolean inputValidator(String inputValidator,
			Context context, String value) {
		// Starts true, so a rule string that parses to no pairs accepts any value.
		boolean valid = true;
		Map<String, String> valInput = initValidator(inputValidator);

		if (valInput != null && !valInput.isEmpty()) {
			// 解析空验证规则
			Boolean trueValue = Boolean.TRUE;
			String emptyValue = valInput.get(EMPTY);
			// A missing empty key means the field may be blank; Boolean.parseBoolean returns true
			// only for "true" in any letter case, so any other text such as "no" makes the field
			// required.
			Boolean empty = emptyValue != null ? Boolean
					.parseBoolean(emptyValue) : trueValue;
			// 获取名称属性
			String name = valInput.get(NAME);
			// 获取错误提示文字
			String onerror = valInput.get(ONERROR);
			// 获取字段类型
			String type = valInput.get(TYPE);

			// 对解析进行具体判断与校验
			if (StringUtils.isEmpty(onerror)) {
				// Replaced with empty text so the message built as name + onerror never shows the
				// word null.
				onerror = "";
			}

			if (StringUtils.isEmpty(name)) {
				name = "";
				Log.e("validator",
						"LiveFormUtil.validateSelected : name is null!");
			}
			// isBlank treats null and whitespace-only values as missing; when blanks are allowed,
			// every later check requires a non-empty value, so a null value passes them all.
			if (StringUtils.isBlank(value) && !empty) {
				MSCUtil.showDialog(context, "操作错误", name + onerror);
				valid = false;
			} else if ("number".equals(type) && StringUtils.isNotBlank(value)
					&& !value
						.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$")) {
				// Reached when the number pattern rejects a non-blank value: it accepts "12",
				// "-3.5" and ".5" but rejects "1.", "1,000" and "1e3".
				MSCUtil.showDialog(context, "操作错误", name + onerror);
				valid = false;
			} else {
				// 检测最少字数
				String min = valInput.get(MIN);
				// String.length counts UTF-16 units, and NumberUtils.toInt returns 0 for a
				// non-numeric min, so such a limit never fails.
				if (StringUtils.isNotEmpty(value) && StringUtils.isNotEmpty(min)
						&& value.length() < NumberUtils.toInt(min)) {
					MSCUtil.showDialog(context, "操作错误", name + onerror);
					valid = false;
				} else {
					// 检测正则表达式
					String regexp = valInput.get(REGEXP);
					// The pattern is checked only after the minimum length passes, so each call
					// shows at most one dialog.
					if (StringUtils.isNotEmpty(value)
							&& StringUtils.isNotEmpty(regexp)
							&& !ValidatorUtils.regexpValidator(regexp, value)) {
						if (StringUtils.isNotEmpty(onerror)) {
							MSCUtil.showDialog(context, "操作错误", name + onerror);
						} else {
							// Without onerror, the prompt text is built from name alone.
							MSCUtil.showDialog(context, "操作错误", "请选择" + name);
						}
						valid = false;
					} else {
						// 检测最多字数
						String max = valInput.get(MAX);
						// A non-numeric max converts to 0, so every non-empty value then fails;
						// with max:50, a 50-character value passes and a 51-character value fails.
						if (StringUtils.isNotEmpty(value) && StringUtils.isNotEmpty(max)
								&& value.length() > NumberUtils.toInt(max)) {
							MSCUtil.showDialog(context, "操作错误", name + onerror);
							valid = false;
						}
					}
				}
			}
		}
		return valid;
	}

	/**
	 * 验证输入框输入项，不弹出提示
	 *
	 * @param inputValidator
	 *            规则
	 * @return true校验通过  false校验不通过
	 */
	public static boolean inputValidator(String inputValidator,
										 String value) {
		// Uses the same rule order as the dialog overload, but shows nothing and does not replace
		// a missing name.
		boolean valid = true;
		Map<String, String> valInput = initValidator(inputValidator);

		if (valInput != null && !valInput.isEmpty()) {
			// 解析空验证规则
			Boolean trueValue = Boolean.TRUE;
			String emptyValue = valInput.get(EMPTY);
			Boolean empty = emptyValue != null ? Boolean
					.parseBoolean(emptyValue) : trueValue;
			// 获取名称属性
			String name = valInput.get(NAME);
			// 获取错误提示文字
			String onerror = valInput.get(ONERROR);
			// 获取字段类型
			String type = valInput.get(TYPE);

			// 对解析进行具体判断与校验
			if (StringUtils.isEmpty(onerror)) {
				onerror = "";
			}
			if (StringUtils.isEmpty(name)) {
				Log.e("validator",
						"LiveFormUtil.validateSelected : name is null!");
			}

			// Unlike the dialog overload, only null or zero-length text counts as missing here; a
			// whitespace-only value skips this branch and goes on to the number, length and
			// pattern checks.
			if (StringUtils.isEmpty(value) && !empty) {
				valid = false;
			} else if("number".equals(type) && StringUtils.isNotBlank(value)
					&& !value.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$")) {
				valid = false;
			} else {
				// 检测最少字数
				String min = valInput.get(MIN);
				if (StringUtils.isNotEmpty(value) && StringUtils.isNotEmpty(min)
						&& value.length() < NumberUtils.toInt(min)) {
					valid = false;
				} else {
					// 检测正则表达式
					String regexp = valInput.get(REGEXP);
					if (StringUtils.isNotEmpty(value)
							&& StringUtils.isNotEmpty(regexp)
							&& !ValidatorUtils.regexpValidator(regexp, value)) {
						valid = false;
					} else {
						// 检测最多字数
						String max = valInput.get(MAX);
						if (StringUtils.isNotEmpty(value) && StringUtils.isNotEmpty(max)
								&& value.length() > NumberUtils.toInt(max)) {
							valid = false;
						}
					}
				}
			}
		}
		// True when no rule failed, which includes a rule string that parsed to no pairs.
		return valid;
	}

}
