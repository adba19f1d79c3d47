/*
 * Compares a value against a target using an operator given as a symbol or in HTML-escaped form.
 * validate routes the pair by type: two Integers go straight to validateInt. Digit-only strings,
 * alone or paired with an Integer, are compared as BigInteger, and the compareTo result (-1, 0 or
 * 1) is then checked against 0 by validateInt. Other strings are compared lexicographically by
 * validateStr. Missing input or an unrecognised operator counts as passing, while unsupported
 * types fail.
 */
package com.renvevex.mobilecore.utils.validator;

import android.util.Log;

import org.apache.commons.lang.StringUtils;

import java.math.BigInteger;

/**
 * 功能描述：比较类型
 */
public final class CompareValidator {
	/**
	 * Set only by main; when true, validate skips its info log.
	 */
	private static boolean isTest;
	/**
	 * 功能描述：按照运算符比较变量值与目标值
	 * @param val（变量值） 
	 * @param desVal（目标值） 
	 * @param operateor（'<' '>' '&lt;' '&gt;' '=' '&gt;='）
	 * @return boolean
	 */	
	public static boolean validate(Object val, Object desVal, String operateor){
		if (!isTest) {
			Log.i("CAPINFO_DEBUG", "CompareValidator : [ val:" + val + ",desVal:" + desVal + ",operateor:" + operateor);
		}
		//是否合法
		boolean isValidate = true;
		// A null value, a null target or an empty operator skips every check and returns true.
		if (val != null && desVal != null && !StringUtils.isEmpty(operateor)) {
			if (val instanceof Integer && desVal instanceof Integer) {
				//都是数字
				Integer valInt = (Integer)val;
				Integer desValInt = (Integer)desVal;
				isValidate = validateInt(valInt, desValInt, operateor);	
			}else if (val instanceof String&&desVal instanceof String ) {
				//都是字符
				String valStr = (String)val;
				String desValStr = (String)desVal;
				//如果是数字直接转换成数字比较
				if (StringUtils.isNotEmpty(valStr)&&StringUtils.isNotEmpty(desValStr)&&StringUtils.isNumeric(valStr)&&StringUtils.isNumeric(desValStr)) {
					// StringUtils.isNumeric accepts digits only, so "-5" or "1.5" take the string
					// path. For "10" against "9" with "<", compareTo gives 1 and validateInt(1, 0,
					// "<") returns false, whereas text order would put "10" first.
					isValidate = validateInt(new BigInteger(valStr).compareTo(new BigInteger(desValStr)), 0, operateor);
				}else {
					isValidate = validateStr(valStr, desValStr, operateor);
				}
			}else if (val instanceof Integer&&desVal instanceof String ) {
				Integer valInt = (Integer)val;
				String desValStr = (String)desVal;
				if (StringUtils.isNotEmpty(desValStr)&&StringUtils.isNumeric(desValStr)) {
					isValidate = validateInt(BigInteger.valueOf(valInt).compareTo(new BigInteger(desValStr)), 0, operateor);
				}else {
					// With a non-numeric target, the Integer is compared as its decimal text, so 5
					// against "abc" is ordered by characters.
					isValidate = validateStr(valInt+"", desValStr, operateor);
				}
			}else if (val instanceof String&&desVal instanceof Integer) {
				String valStr = (String)val;
				Integer desValInt = (Integer)desVal;
				if (StringUtils.isNotEmpty(valStr)&&StringUtils.isNumeric(valStr)) {
					isValidate = validateInt(new BigInteger(valStr).compareTo(BigInteger.valueOf(desValInt)), 0, operateor);
				}else {
					isValidate = validateStr(valStr, desValInt+"", operateor);
				}
			}else {
				//不支持的类型
				isValidate = false;
			}
			
			
		}
		return isValidate;
	}
	/**
	 * 功能描述：按照数字比较
	 * @param val（变量值） 
	 * @param desVal（目标值） 
	 * @param operateor（'<' '>' '&lt;' '&gt;' '=' '&gt;='）
	 * @return boolean
	 */	
	private static boolean validateInt(int val, int desVal, String operateor){
		//是否合法
		boolean isValidate = true;
		//'<'
		if ("<".equals(operateor)|| "&lt;".equals(operateor)) {
			if (val>=desVal) {
				isValidate = false;
			}
		}
		//'>'
		else if (">".equals(operateor)|| "&gt;".equals(operateor)) {
			if (val<=desVal) {
				isValidate = false;
			}
		}
		//'='
		else if ("=".equals(operateor)|| "&gt;".equals(operateor)) {
			if (val!=desVal) {
				isValidate = false;
			}
		}
		// "<=" "&lt;="
		else if ("<=".equals(operateor)|| "&lt;=".equals(operateor)) {
			if (val>desVal) {
				isValidate = false;
			}
		}
		//'">=" "&gt='
		else if (">=".equals(operateor)|| "&gt=".equals(operateor)|| "&gt;=".equals(operateor)) {
			if (val<desVal) {
				isValidate = false;
			}
		}
		// Accepted operators are "<"/"&lt;", ">"/"&gt;", "=", "<="/"&lt;=" and ">="/"&gt="/"&gt;=". Any
		// other operator leaves true.
		return isValidate;
	}
	/**
	 * 功能描述：按照字符串比较
	 * @param val（变量值） 
	 * @param desVal（目标值） 
	 * @param operateor（'<' '>' '&lt;' '&gt;' '=' '&gt;='）
	 * @return boolean
	 */	
	private static boolean validateStr(String val, String desVal, String operateor){
		//是否合法
		boolean isValidate = true;
		// When either string is empty, no check runs and the result is true.
		if (!StringUtils.isEmpty(val) && !StringUtils.isEmpty(desVal)) {
			//'<'
			if ("<".equals(operateor)|| "&lt;".equals(operateor)) {
				if (val.compareTo(desVal)>=0) {
					isValidate = false;
				}
			}
			//'>'
			else if (">".equals(operateor)|| "&gt;".equals(operateor)) {
				if (val.compareTo(desVal)<=0) {
					isValidate = false;
				}
			}
			//'='
			else if ("=".equals(operateor)|| "&gt;".equals(operateor)) {
				isValidate = val.equals(desVal);
			}
			// "<=" "&lt;="
			else if ("<=".equals(operateor)|| "&lt;=".equals(operateor)) {
				// Fails only when val sorts strictly after desVal, so equal strings pass.
				if (val.compareTo(desVal)>=0&&!val.equals(desVal)) {
					isValidate = false;
				}
			}
			//'">=" "&gt='
			else if (">="	.equals(operateor)|| "&gt=".equals(operateor)|| "&gt;=".equals(operateor)) {
				// Fails only when val sorts strictly before desVal, so equal strings pass.
				if (val.compareTo(desVal)<=0&&!val.equals(desVal)) {
					isValidate = false;
				}
			}
		}
		return isValidate;
	}

	public static void main(String[] args) {
		isTest = true;
		String operateor = "<=";
		
		// These date-time strings contain '-', so they are compared as text. Their fields are
		// zero-padded in a fixed layout, so character order matches time order and this prints
		// true.
		System.out.println(CompareValidator.validate("2010-06-27 18:19:00", "2010-07-27 18:19:30", operateor));
		System.out.println(CompareValidator.validate(1, 2, operateor));
		System.out.println(CompareValidator.validate("1", "2", operateor));
	}
}
