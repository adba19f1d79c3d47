/*
 * Produces the parameter string for an upload; the result is params itself, so null gives null and
 * "" gives "".
 */
package com.renvevex.mobilecore.utils;

/**
 * 功能描述：上传参数的处理
 */
public class ParameterUtils {

    private ParameterUtils() {

    }

    /**
     * 功能描述：生成上传的参数串；key 只作标识，参数原样返回
     * @param params
     * @param key
     * @return
     */
    public static String makeParamStr(String params, String key) {
        return params;
    }
}
