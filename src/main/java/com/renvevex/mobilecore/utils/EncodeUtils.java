/*
 * Single static MD5 helper; the private constructor keeps the class from being instantiated.
 */
package com.renvevex.mobilecore.utils;

import java.security.MessageDigest;

/**
 * 功能描述：编码相关的工具类
 */
public class EncodeUtils {

    private EncodeUtils() {

    }

    /**
     * 功能描述：字符串（UTF-8）的 MD5，32 位小写十六进制；str 为 null 或出错时返回空字符串
     * @param str
     * @return
     */
    public static String md5Encode(String str) {
        StringBuilder sb = new StringBuilder();
        if (str != null) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
                for (byte b : digest) {
                    // Masking with 0xff turns the signed byte into 0 to 255, and %02x pads it.
                    // Byte -1 becomes "ff" and byte 10 becomes "0a", giving 32 characters for 16
                    // bytes.
                    sb.append(String.format("%02x", b & 0xff));
                }
            } catch (Exception e) {
                FileUtil.saveLog("EncodeUtils md5Encode error : " + e);
                // Partial output is discarded, so a failure returns the empty string and never
                // half a hash.
                sb.setLength(0);
            }
        }
        return sb.toString();
    }
}
