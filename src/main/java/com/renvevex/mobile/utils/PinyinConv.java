/*
 * Turns Chinese text into lowercase, toneless pinyin with pinyin4j, tests a query against the full
 * spelling or the initials, and normalizes some full-width characters. Only characters from U+4E00
 * to U+9FA5 are converted; all others are copied through, as is any character for which pinyin4j
 * returns no reading. The full-spelling methods take just the first reading of each character,
 * while the initials methods consider every reading. The one-argument getHeaderPinYin builds a
 * "|"-separated initials string that the two-argument overload splits and matches, so the two work
 * as a pair.
 */
package com.renvevex.mobile.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.commons.lang.StringUtils;

public class PinyinConv
{
  /**
   * 判断汉字串全拼是否以查询条件开头
   */
  public static boolean getPinYinAllChars(String str, String pinyin){
    // Builds the full spelling the same way getAllPinYin does and returns true only when the query
    // is non-empty and is a case-insensitive prefix of it. For "张三" the spelling is "zhangsan", so
    // "ZhangS" matches and "zs" does not. A null str throws NullPointerException.
    char[] nameChar = str.toCharArray();
    boolean isCheck = false;
    String[] pChars = new String[nameChar.length];
    HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
    defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    String tempPinyin = "";
    try{
      for (int i = 0; i < nameChar.length; i++){
        if (Character.toString(nameChar[i]).matches("[\\u4E00-\\u9FA5]+")){
          pChars = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
          // A character with several readings contributes only its first, so a query that uses
          // another reading fails the prefix test.
          tempPinyin = tempPinyin + (pChars != null ? pChars[0] : Character.toString(nameChar[i]));
        }
        else{
          tempPinyin = tempPinyin + Character.toString(nameChar[i]);
        }
      }
    }
    catch (BadHanyuPinyinOutputFormatCombination e){
        e.printStackTrace();
      }
    if(StringUtils.isNotEmpty(tempPinyin)){
      if(StringUtils.isNotEmpty(pinyin)){
        if(tempPinyin.length() >= pinyin.length()){
          if(pinyin.equalsIgnoreCase(tempPinyin.substring(0, pinyin.length()))){
            isCheck = true;
          }else{
            isCheck = false;
          }
        }else{
          isCheck = false;
        }
      }
    }
    return isCheck;
  }

  /**
   * 判断汉字串拼音首字母是否和查询条件相符
   */
  public static boolean getPinYinHeadChars(String str, String pinyin){
    // Compares query letter i with the first letter of any reading of character i. "张三" with "zs"
    // matches both positions and returns true, while "zsx" runs past the two converted characters
    // and returns false. A null str or query throws, because only the pinyin4j exception is
    // caught.
    HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
    defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    List<String[]> pChars = new ArrayList<String[]>();
    boolean isCheck = false;
    try{
      int limitRank = 0;
      // Only as many characters as the query has letters are converted, since later ones are never
      // compared.
      if(str.length() >= pinyin.length()){
        limitRank = pinyin.length();
      }else{
        limitRank = str.length();
      }
      for (int i = 0; i < limitRank; i++){
        char[] nameChar = str.substring(i, i + 1).toCharArray();
        if(Character.toString(nameChar[0]).matches("[\\u4E00-\\u9FA5]+")){
          String[] strChar = PinyinHelper.toHanyuPinyinStringArray(nameChar[0], defaultFormat);
          if(strChar != null){
            pChars.add(strChar);
          }else{
            pChars.add(new String[]{String.valueOf(nameChar)});
          }
        }else{
          pChars.add(new String[]{String.valueOf(nameChar[0])});
        }
      }
    }
    catch (BadHanyuPinyinOutputFormatCombination e){
        e.printStackTrace();
      }
    int matchCount = 0;
    // An empty str or an empty query leaves the list empty, and the result is false.
    if(pChars.size() > 0){
      for(int i=0;i<pinyin.length();i++){
        String[] cp = null;
        if(i < pChars.size()){
          cp = pChars.get(i);
        }else{
          return false;
        }
        
        // 任一读音的首字母相符即算匹配
        if(cp.length > 0){
          for(int si=0;si<cp.length;si++){
            if(pinyin.substring(i,i+1).equalsIgnoreCase(cp[si].substring(0, 1))){
              matchCount++;
              break;
            }
          }
        }
      }
      
      if(matchCount == pinyin.length()){
        if(matchCount != 0){
          isCheck = true;
        }else{
          isCheck = false;
        }
      }
    }
    return isCheck;
  }
  
  public static String getCnASCII(String cnStr){    
      StringBuffer strBuf = new StringBuffer();    
      // getBytes uses the platform default charset, and each byte is written as hex without zero
      // padding: "A" gives "41", but the byte 0x0A gives just "a", so bytes 0x01,0x23 and
      // 0x12,0x03 both produce "123".
      byte[] bGBK = cnStr.getBytes();    
      for (int i = 0; i < bGBK.length; i++){
          strBuf.append(Integer.toHexString(bGBK[i] & 0xff));
      }
      return strBuf.toString();
  }

  /**
   * 将汉字转换为全拼
   */
  public static String getAllPinYin(String str) {
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);//转换结果无大小写
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//转换结果不包含声调
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);//u:的声母替换为v

		// For "张三abc" this returns "zhangsanabc"; a null str throws NullPointerException.
		char[] nameChar = str.toCharArray();
		String[] pChars = new String[nameChar.length];
		String tempPinyin = "";
		try {
			for (int i = 0; i < nameChar.length; i++) {
				if (Character.toString(nameChar[i]).matches("[\\u4E00-\\u9FA5]+")) {
					pChars = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
					tempPinyin = tempPinyin + (pChars != null ? pChars[0] : Character.toString(nameChar[i]));
				} else {
					tempPinyin = tempPinyin + Character.toString(nameChar[i]);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return tempPinyin;
	}
  
  /**
   * 将汉字转换为拼音首(头)字母,中间用间隔符号|
   */
  public static String getHeaderPinYin(String str) {
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);//转换结果无大小写
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//转换结果不包含声调
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);//u:的声母替换为v

		// Every character is followed by "|", and a Chinese character contributes the first letter
		// of each of its readings. A character read as "xing" or "hang" would give "xh|", and "张三"
		// gives "z|s|".
		char[] nameChar = str.toCharArray();
		String[] pChars = new String[nameChar.length];
		String tempPinyin = "";
		try {
			for (int i = 0; i < nameChar.length; i++) {
				if (Character.toString(nameChar[i]).matches("[\\u4E00-\\u9FA5]+")) {
					pChars = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
					for(String currentPY : (pChars != null ? pChars : new String[]{Character.toString(nameChar[i])})){
					  tempPinyin = tempPinyin + currentPY.substring(0, 1);
					}
				} else {
					tempPinyin = tempPinyin + Character.toString(nameChar[i]);
				}
				tempPinyin = tempPinyin + "|";
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return tempPinyin;
	}
  
  public static boolean getHeaderPinYin(String str,String pinyin){
    boolean isChecked = false;
    // split drops the trailing empty piece left by the final "|", so "z|s|" gives ["z","s"]. Query
    // letter i must occur, case-sensitively, in piece i, and only the first min(pieces, letters)
    // positions are checked. Thus "zs" matches, "zsx" counts 2 of 3 and fails, and an empty query
    // counts 0 and fails.
    String[] checkPinYins = str.split("\\|");
    int limitRank = 0;
    if(checkPinYins.length >= pinyin.length()){
      limitRank = pinyin.length() - 1;
    }else{
      limitRank = checkPinYins.length-1;
    }
    int checkCount = 0;
    for(int i=0;i<=limitRank;i++){
      if(checkPinYins[i].indexOf(pinyin.substring(i, i+1)) != -1){
        checkCount++;
      }
    }
    if(checkCount != 0){
      if(checkCount == pinyin.length()){
        isChecked = true;
      }
    }
    return isChecked;
  }
  /**
   * 将全角字符【】！替换为半角[]!，并去除『』
   * @throws PatternSyntaxException
   */
  public static String StringFilter(String source) throws PatternSyntaxException{
    // 全角字符【】！替换为半角
      String tempStr = source.replaceAll("【", "[").replaceAll("】", "]")
              .replaceAll("！", "!");
      // 过滤特殊字符『』
      String regEx = "[『』]";
      // For "【通知】『新』！" the result is "[通知]新!", with leading and trailing whitespace trimmed.
      Pattern p = Pattern.compile(regEx); //Pattern:将给定的正则表达式编译成模式
      Matcher m = p.matcher(tempStr);  //Matcher：决定两个字符串（实际上可以不是字符串）的相等性，同时提供关于匹配结果和替换方面的方法
      return m.replaceAll("").trim();
  }
  
  public static String ToDBC(String input) {
    char[] c = input.toCharArray();
    for (int i = 0; i< c.length; i++) {
      // 12288 is U+3000, the ideographic space, which becomes an ASCII space. Characters U+FF01 to
      // U+FF5E are the full-width forms of ASCII 33 to 126 and shift down by 65248, so full-width
      // "Ａ" (65313) becomes "A" (65).
      if (c[i] == 12288) {
        c[i] = (char) 32;
        continue;
        }
     if (c[i]> 65280&& c[i]< 65375)
           c[i] = (char) (c[i] - 65248);
      }
    return new String(c);
 }
}
