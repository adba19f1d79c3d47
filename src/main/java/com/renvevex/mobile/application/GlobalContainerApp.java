/*
 * Android Application subclass that starts process-wide services and holds app-wide state.
 * onCreate publishes the instance, installs the crash handler, opens private preferences, sets up
 * storage paths and then the image loader that reads them, and finally initialises UserMsgUtil.
 * The object also carries the parsed AppServerVO, a ClientVO and the time of the last operation
 * for other code to share through getInstance.
 */
package com.renvevex.mobile.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.exception.CrashHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.renvevex.user.UserMsgUtil;

import java.io.File;
import java.util.Date;
import java.util.Map;

public final class GlobalContainerApp extends Application {

	/** 单例 **/
	private static GlobalContainerApp instance = null;

	/** 客户端持久化 **/
	private static SharedPreferences applicationPreferences;
	private AppServerVO appSerer;

	private ClientVO user;
	public static Map<String, Long> map;

	
	private Date lastOperate;

	public static GlobalContainerApp getInstance() {

		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that code run during the initialisation steps below can already reach the
		// application through getInstance.
		instance = this;

		// 捕获异常
		CrashHandler crashHandler = CrashHandler.getInstance();
		
		crashHandler.init(getApplicationContext());
		// 客户端持久化
		applicationPreferences = getSharedPreferences("com.renvevex.mobile_preferences",
				MODE_PRIVATE);
		// 初始化配置文件夹路径
		initDirs();
		// Must run after initDirs, because initImageLoader asks PathUtil for its cache path.
		initImageLoader(getApplicationContext());
		UserMsgUtil.getInstance().init(this);
	}

	public SharedPreferences getApplicationPreferences() {
		return applicationPreferences;
	}

	public AppServerVO getAppSerer() {
		return appSerer;
	}

	public void setAppSerer(AppServerVO appSerer) {
		this.appSerer = appSerer;
	}

	/**
	 * Returns the ClientVO stored by setUser, or null if none has been set.
	 */
	public ClientVO getUser_2() {
		return user;
	}

	public void setUser(ClientVO user) {
		this.user = user;
	}

	public Date getLastOperate() {
		return lastOperate;
	}

	public void setLastOperate(Date lastOperate) {
		this.lastOperate = lastOperate;
	}
	
	/**
	 * 初始化配置文件夹
	 */
	private void initDirs(){
		PathUtil.getInstance().init(getApplicationContext());
	}
	/**
	 * 初始化图片加载配置
	 * 
	 * @param context
	 */
	private void initImageLoader(Context context) {
		File cacheDir = new File(PathUtil.getInstance().getCachePath());
		// Loader threads run at priority 3 (5 minus 2). LIFO means the newest requested image
		// loads first. Disk cache files are named by MD5, and only one size of each image is kept
		// in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}


	

}
