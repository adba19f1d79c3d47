/*
 * Static string helpers: regex extraction of delimited segments, digit and URL checks,
 * per-character encoding of Chinese text in URLs, conversion between strings and streams, pinyin
 * of a single Chinese character, comma joining of arrays and lists, and escaping of '<' and '>'.
 * The methods share no mutable state. The two constant escape sequences are used only by
 * escapeHTMLTags. Most methods treat null or empty input as a no-op and return an empty list, an
 * empty string, false or null, depending on the method.
 */
package com.renvevex.mobilecore.utils;

import android.util.Log;
import android.webkit.URLUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.commons.lang.StringUtils;

/**
 * 功能描述：字符串相关的工具类
 */
public class StringUtil {
    // 特殊字符相关的常量
    private static final char[] LT_ENCODE = "&lt;".toCharArray();
    private static final char[] GT_ENCODE = "&gt;".toCharArray();

    /**
     * Private, so the class is used only through its static methods.
     */
    private StringUtil() {

    }

    /**
     * 功能描述：获取字符串中子字符串的集合
     * @param str
     * @param startStr
     * @param endStr
     * @return
     */
    public static List<String> substring(String str, String startStr, String endStr) {
        List<String> resultList = new ArrayList<String>();
        if (StringUtils.isNotEmpty(str)) {
            // The start delimiter gets a backslash so that a character such as '{' is matched
            // literally. The group captures every following character up to the first
            // end-delimiter character, because endStr sits inside a character class. For
            // "{a,b},{c,d}" with "{" and "}" this yields "a,b" and "c,d".
            String pattern = "\\" + startStr + "([^\\" + endStr + "]*)";// 正则匹配
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(str);
            while (m.find()) {
                resultList.add(m.group(1));
            }
            return resultList;
        }
        return resultList;

    }
    
    /**
     * 功能描述：是否是数字
     * @param num
     * @return
     */
    public static boolean isNum(String num){
    	boolean isNum = false;
    	if (StringUtils.isNotEmpty(num)) {
            // matches() requires the whole string to be digits, so "123" passes while "12a" or
            // "-1" fails; the reluctant quantifier makes no difference under a full match.
            String pattern = "[0-9]+?";//正则匹配
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(num);
            isNum = m.matches();
		}
		return isNum;
    }
    /**
     * 功能描述：是否是网络URL地址
     * @param url
     * @return
     */
    public static boolean isUrl(String url) {
    	boolean isUrl = false;
    	if (StringUtils.isNotEmpty(url)) {
			isUrl = URLUtil.isNetworkUrl(url);
			if (url.indexOf("file://")==0) {
				String fileEnds = FileUtil.getFileEnds(url);
				if (".html.htm.jsp".indexOf(fileEnds)>=0) {
					isUrl = true;
				}
			}
		}
		return isUrl;
    }

    /**
     * 功能描述：将包含中文的url进行编码
     * @param sourceUrl
     * @return
     */
    public static String urlEncode(String sourceUrl) {
    	StringBuffer sb = new StringBuffer("");
    	if (StringUtils.isNotEmpty(sourceUrl)) {
			for(int i=0;i<sourceUrl.length();i++){
			    String temp = sourceUrl.substring(i, i+1);
			    // Each character is tested on its own. Only those in the range U+4E00–U+9FA5 are
			    // percent-encoded, using the one-argument URLEncoder.encode, which uses the
			    // platform default charset. ASCII such as '/', '?' or '%' is copied unchanged, so
			    // the structure of the URL is kept.
			    if(temp.matches("[\\u4e00-\\u9fa5]+")){
			    	sb.append(URLEncoder.encode(temp));
			    }else{
			    	sb.append(temp);
			    }
			}
		}
		return sb.toString();
    }

    /**
     * 功能描述：将字符串转化成流
     * @param str
     * @return InputStream
     */
    public static InputStream string2InputStream(String str) {
    	InputStream inputStream = null;
    	if (StringUtils.isNotEmpty(str)) {
			// Bytes are taken in the platform default charset; null or empty input gives null
			// rather than an empty stream.
			inputStream = new ByteArrayInputStream(str.getBytes());
		}
        return inputStream;
    }

    /**
     * 功能描述：将流中的内容转换成字符串
     * @param in
     * @return 流中的内容，读取失败时返回null
     */
    public static String inputStream2String(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Reads in 512-byte chunks until read returns -1, then decodes all collected bytes at once
        // with the default charset, so a multi-byte character split across two chunks is still
        // decoded whole.
        byte[] buf = new byte[512];
        int len = 0;
        try {
            while ((len = in.read(buf)) != -1) {
                buffer.write(buf, 0, len);
            }
            return buffer.toString();
        } catch (IOException e) {
            Log.e("CAPINFO_DEBUG", e.getMessage());
            return null;
        } finally {
            // The stream is closed here on success and on failure, so callers must not reuse it
            // after this call; a read failure is logged and yields null.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                	Log.e("CAPINFO_DEBUG", e.getMessage());
                }
            }
        }
    }

    /**
     * 功能描述：将汉字转换为全拼
     * @param src
     *            汉字
     * @return 汉字对应的拼音
     */
    public static String str2Pinyin(char src) {
    	HanyuPinyinOutputFormat hanYuPinOutputFormat = new  HanyuPinyinOutputFormat();    
    	// Output is lowercase, without tone marks, with ü written as v.
    	hanYuPinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);    
    	hanYuPinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);    
    	hanYuPinOutputFormat.setVCharType(HanyuPinyinVCharType.WITH_V); 
    	 String pinYin = "";
    	 try {
			// For a character with several readings, every reading is concatenated without a
			// separator. For a character pinyin4j does not recognise, the array is null and the
			// result is "".
			pinYin = concatPinyinStringArray(PinyinHelper.toHanyuPinyinStringArray(src, hanYuPinOutputFormat));
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			Log.e("CAPINFO_DEBUG", e.getMessage());
		}
		return pinYin;
    }

    /**
     * 将字符数组转换成字符串
     * @param pinyinArray
     * @return
     */
    private static String concatPinyinStringArray(String[] pinyinArray) {
        StringBuffer pinyinSbf = new StringBuffer();
        if (pinyinArray != null&&pinyinArray.length >0) {
        	for (int i = 0; i < pinyinArray.length; i++) {
                pinyinSbf.append(pinyinArray[i]);
            }
		}
        return pinyinSbf.toString();
    }

    /**
     * 功能描述：数组转换成字符串String
     * @param values 数组
     * @return 逗号分割的数组值
     */
    public static String array2String(String[] values) {
    	String result = "";
    	if (values!=null) {
    		int len = values.length;
			for (int i = 0; i < len; i++) {
				// Null elements appear as "null". The trailing comma is removed afterwards, so
				// {"a","b"} gives "a,b" and an empty array gives "".
				result += (values[i]+",");
			}
			if (result.endsWith(",")) {
				result = result.substring(0, result.length()-1);
	    	}
		}
		return result;
    }
    
    /**
     * 功能描述：数组转换成字符串String
     * @param values 数组
     * @return 逗号分割的数组值
     */
    public static String array2String(Object[] values) {
    	String result = "";
    	if (values!=null) {
    		int len = values.length;
			for (int i = 0; i < len; i++) {
				// Calls toString on each element, so every element must be non-null.
				result += (values[i].toString()+",");
			}
			if (result.endsWith(",")) {
				result = result.substring(0, result.length()-1);
	    	}
		}
		return result;
    }
    
    /**
     * 功能描述：List<Object>转换成字符串String
     * @param values
     * @return 逗号分割的数组值
     */
    @SuppressWarnings("unchecked")
	public static String array2String(List values) {
    	String result = "";
    	if (values!=null) {
    		int len = values.size();
			for (int i = 0; i < len; i++) {
				// Uses the same joining rule as the array versions; each list element must be
				// non-null.
				result += (values.get(i).toString()+",");
			}
			if (result.endsWith(",")) {
				result = result.substring(0, result.length()-1);
	    	}
		}
		return result;
    }
    
    /**
     * 功能描述：将字符串中的html标签符号'<' '>'转义
     * @param in
     * @return
     */
    public static String escapeHTMLTags(String in) {
        if (in == null) {
            return null;
        }
        char ch;
        int i = 0;
        // last is the index of the first input character not yet copied to out, so each run of
        // plain characters is copied with a single append when a tag character is met.
        int last = 0;
        char[] input = in.toCharArray();
        int len = input.length;
        // The capacity reserves about 30% extra for the four-character escapes.
        StringBuffer out = new StringBuffer((int) (len * 1.3));
        for (; i < len; i++) {
            ch = input[i];
            // '<' is 60 and '>' is 62, so any character above 62 is skipped without further
            // checks.
            if (ch > 62) {
                continue;
            }
            if (ch == '<') {
                if (i > last) {
                    out.append(input, last, i - last);
                }
                last = i + 1;
                out.append(LT_ENCODE);
            } else if (ch == '>') {
                if (i > last) {
                    out.append(input, last, i - last);
                }
                last = i + 1;
                out.append(GT_ENCODE);
            }
        }
        // No '<' or '>' was found, so the original string object is returned without copying.
        if (last == 0) {
            return in;
        }
        // The plain characters after the last tag character are flushed here. For example, "a<b"
        // gives "a&lt;b".
        if (i > last) {
            out.append(input, last, i - last);
        }
        return out.toString();
    }

    public static void main(String[] args) {
        String a = "{原名1,附件位置1},{原名2,附件位置2},{原名3,附件位置3}";
        // Prints each segment between braces, then the pinyin of two first characters. '5' has no
        // pinyin, so the second result is "" and the indexOf call prints 0.
        List<String> resultList = StringUtil.substring(a, "{", "}");
        for (String string : resultList) {
            System.out.println(string);
        }
        String check = "张三";
        String name = "5张";
        
        System.out.println(str2Pinyin(check.charAt(0)));
        System.out.println(str2Pinyin(name.charAt(0)));
        System.out.println(StringUtils.indexOf(str2Pinyin(check.charAt(0)), str2Pinyin(name.charAt(0))));
    }

}
