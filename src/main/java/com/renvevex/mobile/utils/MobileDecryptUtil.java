/*
 * Swaps each digit 0–9 for a fixed symbol and back, leaving other characters unchanged; null or
 * empty input yields an empty string, and "138" becomes "`*(" and returns to "138".
 */
package com.renvevex.mobile.utils;

import org.apache.commons.lang.StringUtils;

public final class MobileDecryptUtil
{
  public static String incryptMobile(String mobile) {
	  String encryptMobile = "";
	  if(StringUtils.isNotEmpty(mobile)){
		  encryptMobile = mobile
		    .replace("1", "`")
		    .replace("2", "#")
		    .replace("3", "*")
		    .replace("4", "@")
		    .replace("5", ")")
		    .replace("6", "Q")
		    .replace("7", "$")
		    .replace("8", "(")
		    .replace("9", "&")
		    .replace("0", "!");
	  }
	  return encryptMobile;
  }
  
  public static String decryptMobile(String encryptMobile){
	  String mobile = "";
	  if(StringUtils.isNotEmpty(encryptMobile)){
	  	// Reverses each substitution, so any of these symbols already present in the original
	  	// input would also come back as digits.
	  	mobile = encryptMobile.replace("`", "1")
	  						  .replace("#", "2")
	  						  .replace("*", "3")
	  						  .replace("@", "4")
	  						  .replace(")", "5")
	  						  .replace("Q", "6")
	  						  .replace("$", "7")
	  						  .replace("(", "8")
	  						  .replace("&", "9")
	  						  .replace("!", "0");
	  }
	  return mobile;
  }	
}
