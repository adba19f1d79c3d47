/*
 * Reads an identifier for the device. It tries the SIM serial number through TelephonyManager and
 * falls back to the system ANDROID_ID setting. A missing service or permission is logged rather
 * than thrown, so callers always get a string.
 */
package com.renvevex.mobilecore.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.apache.commons.lang.StringUtils;

/**
 * 功能描述：手机信息相关的工具类
 */
public class PhoneUtil {

    private PhoneUtil() {

    }

    /**
     * 功能描述：SIM 卡序列号；读不到（无卡、无权限）时用 ANDROID_ID，仍没有则返回空字符串，不返回 null
     * @param context
     * @return
     */
    public static String getSimId(Context context) {
        String simId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                simId = tm.getSimSerialNumber();
            }
        } catch (SecurityException e) {
            Log.w("CAPINFO_DEBUG", "PhoneUtil getSimId : " + e.getMessage());
        }
        // StringUtils.isEmpty treats null and "" alike, so an empty serial number also falls back
        // to ANDROID_ID.
        if (StringUtils.isEmpty(simId)) {
            simId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return simId == null ? "" : simId;
    }
}
