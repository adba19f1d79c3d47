/*
 * Holds one process-wide set of update settings. init reads the calling package's PackageInfo and
 * builds the update-check URL by appending the version name and key as query parameters. The class
 * then exposes the version code, the version name, that URL and a fixed APK file name. init must
 * run before getVerCode, getVerName or getUPDATE_SERVER, because mPackageInfo and UPDATE_SERVER
 * stay null until then.
 */
package com.renvevex.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 版本更新配置类，参数需在该类初始化
 */
public class Configuration {
    private Context mContext;
    private PackageInfo mPackageInfo;
    private String mPackageName;
    private static final String TAG = "Config";

    // 该静态实例
    private static Configuration INSTANCE = null;

    // 更新服务器地址
    private String UPDATE_SERVER;
    // 更新保存文件名
    private final String UPDATE_SAVENAME = "updateapk.apk";

    /**
     * 构造函数，不可直接调用
     */
    private Configuration() {

    }

    /**
     * 获取单例，如果无实例，新建
     * 
     * @return 该类的实例
     */
    public synchronized static Configuration getInstance() {
        // Lazily creates the single instance; the synchronized static method keeps two threads
        // from each building one.
        if (INSTANCE == null) {
            INSTANCE = new Configuration();
        }

        return INSTANCE;
    }

    /**
     * 初始化
     * 
     * @param context
     * @param url
     *            更新服务器地址 (不包括参数)
     * @param keyName
     *            该应用保存到服务器的名称，例如上传着名称为msc.apk,则改处为msc，后台服务器根据该名称判断是否更新
     * @return void
     * @throws NameNotFoundException
     */
    public void init(Context context, String url, String keyName)
            throws PackageManager.NameNotFoundException {
        mContext = context;
        mPackageName = mContext.getPackageName();
        PackageManager pm = mContext.getPackageManager();
        // Flags 0 fetches only basic package data, which is enough for versionCode and
        // versionName. If the lookup throws NameNotFoundException, UPDATE_SERVER keeps its
        // previous value. On success, url "<server>", version "1.2" and keyName "msc" give
        // "<server>?version=1.2&name=msc".
        mPackageInfo = pm.getPackageInfo(mPackageName, 0);

        // 获得更新服务器地址
        UPDATE_SERVER = url + "?version=" + this.getVerName() + "&" + "name="
                + keyName;

        Log.d(TAG, "update url is" + UPDATE_SERVER);
    }

    /**
     * 获得应用的build值，在AndroidManifest.xml中可改
     * 
     * @return 返回应用build值，整型
     */
    public int getVerCode() {
        return mPackageInfo.versionCode;
    }

    /**
     * 获得应用的版本号，在AndroidManifest.xml中可改
     * 
     * @return 返回应用版本号，字符串
     */
    public String getVerName() {
        return mPackageInfo.versionName;
    }

    /**
     * 获得更新服务器地址
     * 
     * @return 更新服务器地址，字符串
     */
    public String getUPDATE_SERVER() {
        return UPDATE_SERVER;
    }

    /**
     * 修改更新服务器地址
     * 
     * @param uPDATE_SERVER
     *            更新服务器地址，字符串
     * @return void
     */
    public void setUPDATE_SERVER(String uPDATE_SERVER) {
        // Replaces the URL that init built; any later init call rebuilds it and overwrites this
        // value.
        UPDATE_SERVER = uPDATE_SERVER;
    }

    /**
     * 返回下载apk文件的文件名
     * 
     * @return 返回下载apk文件的文件名
     */
    public String getUPDATE_SAVENAME() {
        return UPDATE_SAVENAME;
    }

}
