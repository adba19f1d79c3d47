/*
 * Static helpers for checking whether the phone has a data connection. checkConnect logs each
 * entry of AP_NAMES and then calls isNetworkAvailable, which scans every network the
 * ConnectivityManager reports.
 */
package com.renvevex.mobilenet.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public final class NetUtil {

    public static final String TAG = "CAPINFO_DEBUG";
    public static final String TAG_TIME = "CAPINFO_TIME";
    public static final String USER_AGENT = "OPhone 1.5; Android 1.5(cupcake); Linux 2.6; Webkit"; // 用户代理字段
    public static final String CMWAP_PROXY_HOST = "10.0.0.172"; // cmwap接入点代理ip地址

    public static final int CMWAP_PROXY_PORT = 8022; // cmwap接入点代理端口

    public static final int MOBILE_AP_ID = 0; // 数据网络接入点id

    public static final int CONNECT_AP_TIMEOUT = 10 * 1000;
    public static final String[] AP_NAMES = new String[] {"internet", "wap"};

    /**
     * A null context makes this a no-op; otherwise the boolean from isNetworkAvailable is not
     * returned, so callers learn nothing from it beyond the log output.
     */
    public static void checkConnect(Context context, int apId) throws Exception {
        if (context != null) {
            int length = AP_NAMES.length;
            for (int i = 0; i < length; i++) {
                Log.d(TAG, i + ": " + AP_NAMES[i]);
            }

            isNetworkAvailable(context);
        }


    }

    public static void disconnect() {
    }

    /**
     * 判断手机是否连上网
     *
     * @param context
     *            上下文，不能为null
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        // result stays false when the connectivity service or its network list is null, so both
        // cases read as "no network".
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //get all network info
        if (connectivity != null) {
            NetworkInfo info[] = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    Log.d(TAG, "isNetworkAvailable : " + i + ": " + info[i] + " " + info[i].getState());
                    // Only CONNECTED counts here, not CONNECTING; the first connected network of
                    // any type ends the scan with true.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return result;
    }

}
