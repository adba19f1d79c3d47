/*
 * Android client helpers that derive identity values from the stored activation number and the
 * logged-in user, show dialogs and notifications, play alerts, and load server addresses and
 * screen size into the GlobalContainerApp. getSid and addHeader produce the same
 * "sim:<number>:<md5>" form, and both read the number through the ActivationDBHelper that is
 * reopened on every call. The two alarm overloads and stopMediaplayer share one static
 * MediaPlayer, so a new alarm resets whatever the previous one was playing. Server settings come
 * either from an XML resource parsed into the AppServerVO singleton (getAssetsFromXML) or from
 * HttpConstant (getAssetsFromSource, which getAssets uses). Objects can be saved to and read from
 * files through Java serialization.
 */
package com.renvevex.mobile.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.capinfoutils.R;
import com.renvevex.httpurl.HttpConstant;
import com.renvevex.mobile.application.AppServerVO;
import com.renvevex.mobile.application.ClientVO;
import com.renvevex.mobile.application.GlobalContainerApp;
import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.exception.MSCException;
import com.renvevex.mobile.shared.ActivationDBHelper;
import com.renvevex.mobile.shared.BaseFormItem;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormLayout;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.FunctionFeed;
import com.renvevex.mobile.shared.FunctionHandler;
import com.renvevex.mobilecore.utils.EncodeUtils;
import com.renvevex.mobilecore.utils.FormUtil;
import com.renvevex.mobilecore.utils.ParameterUtils;
import com.renvevex.mobilecore.utils.PhoneUtil;
import com.renvevex.user.UserMsgUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class is helpful for client connecting methods
 */
public final class MSCUtil {
	public static final String TAG_TYPE_ERROR = "error";
	public static final String TAG_TYPE_SUCCESS = "success";
	/**
	 * One player is shared by both alarm overloads and stopMediaplayer; each alarm resets it, so
	 * starting a new alarm cuts off the sound still playing.
	 */
	static MediaPlayer mMediaPlayer = new MediaPlayer();
	/**
	 * Reassigned on every getSid or getSimId call, always with the same database name and version,
	 * so it only holds the helper that was fetched last.
	 */
	private static ActivationDBHelper dbHelper = null;

	private MSCUtil() {
	}

	/**
	 * Builds the sid from the stored activation number.
	 *
	 * @param context
	 * @return the sid, or null when no activation number is stored
	 */
	public static String getSid(Context context) {
		// Gives null when the stored number is null or empty. For number "abc" the result is
		// "sim:abc:" + md5("abcXXX"), where XXX is the same literal that getPhoneNo returns.
		String sid = null;
		dbHelper = ActivationDBHelper.getInstance(context, "AvicationDB", null,
				1);
		String activityNum = dbHelper.getActivationNum();
		if (StringUtils.isNotEmpty(activityNum)) {
			sid = "sim:" + activityNum + ":"
					+ EncodeUtils.md5Encode(activityNum + "13900000000");
		}
		return sid;
	}

	/**
	 * get the stored activation number
	 *
	 * @param context
	 * @return activation number
	 */
	public static String getSimId(Context context) {
		dbHelper = ActivationDBHelper.getInstance(context, "AvicationDB", null,
				1);
		String phone = dbHelper.getActivationNum();
		return phone;
	}

	/**
	 * Gives "" when no user exists. Otherwise any non-blank stored cookie comes first, and "u=" is
	 * appended directly after it with no separator. For userId "u1" and password "p" the suffix is
	 * "u=dTE6cA==", which is Base64 of "u1:p" with no line wrapping.
	 */
	public static String getCookie() {
		String cookie = "";
		if (UserMsgUtil.getInstance().isExistUser()) {
			String value = "";
			String cookieUp = UserMsgUtil.getInstance().getCookie();
			if (StringUtils.isNotBlank(cookieUp))
				value = cookieUp;

			String mes = UserMsgUtil.getInstance().getUserMsg().getUserId()
					+ ":" + UserMsgUtil.getInstance().getUserMsg().getUserPwd();
			cookie = value + "u=" + Base64.encodeToString(mes.getBytes(), Base64.NO_WRAP);
			SLog.Console("COOKIE is set");
		}
		return cookie;
	}

	public static String getDirectSimId(Context context) {
		// If PhoneUtil.getSimId returns null, toLowerCase throws a NullPointerException.
		String uniqueId = PhoneUtil.getSimId(context);
		return uniqueId.toLowerCase();
	}

	/**
	 * get the fixed default phone number
	 *
	 * @param context
	 * @return phoneNO
	 */
	public static String getPhoneNo(Context context) {
		// The context is ignored and the same literal is always returned; getSid and addHeader
		// both hash against this value.
		return "13900000000";
	}

	/**
	 * replace every line break in the String with a space
	 *
	 * @return String instance
	 */
	public static String replaceEnter(String msg) {
		// "\r\n" must be replaced first so that one Windows line break becomes a single space and
		// not two; "a\r\nb" becomes "a b". Null and "" are returned unchanged.
		if (StringUtils.isNotEmpty(msg)) {
			msg = StringUtils.replace(msg, "\r\n", " ");
			msg = StringUtils.replace(msg, "\n", " ");
			msg = StringUtils.replace(msg, "\r", " ");
		}
		return msg;
	}

	/**
	 * Shows a notice dialog, only when the context is a running Activity.
	 */
	public static void showDialog(final Context context, String title,String mess) {
		// For a non-Activity context, or an activity that is already finishing, nothing is shown
		// and no error is raised.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				if (StringUtils.isEmpty(title))
					title = context.getString(R.string.util_msg_notify);

				// The message goes into a horizontally centred TextView instead of setMessage, so
				// the centring is kept.
				TextView tv = FormUtil.addTextView(context,mess);
				tv.setGravity(Gravity.CENTER_HORIZONTAL);  
				Dialog dialog = new AlertDialog.Builder(context)
						.setTitle(title)
						.setView(tv)
						.setNegativeButton(R.string.util_b_submit,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setIcon(R.drawable.util_dialog_notice).create();
				dialog.show();
			}
		}
	}

	/**
	 * it will offer a dialog for ProgressDialog, it will use to notify user you
	 * job is doing. this method work will return a progressDialog,when you have
	 * a job troubled by wait,we will give a tips for user,it is will be
	 * better,at least,it can beautify you user experience.
	 *
	 * @param context
	 *            : the Context which extends context in android package
	 * @param title
	 *            :String type, the title of the progressDialog which useing for
	 *            tell user the process work is doing.
	 * @param message
	 *            : String type, the body of the progressDialog
	 * @return a ProgressDialog instance.
	 */
	public static ProgressDialog getProgressDialog(final Context context,
			String title, String message) {
		// Empty titles and messages fall back to string resources. The dialog can be dismissed
		// with back but not by touching outside it, and the caller must call show().
		if (StringUtils.isEmpty(title))
			title = context.getString(R.string.util_title_dialog);

		if (StringUtils.isEmpty(message))
			message = context.getString(R.string.util_msg_dialogBody);

		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}

	public static ProgressDialog getProgressDialog(final Context context, Activity activity,
			String title, String message) {

		if (StringUtils.isEmpty(title))
			title = context.getString(R.string.util_title_dialog);

		if (StringUtils.isEmpty(message))
			message = context.getString(R.string.util_msg_dialogBody);

		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}

	/**
	 * method when received news will redirect to this method this method will
	 * close the in process activity,and active the self define activity
	 *
	 * @param b
	 *            you msg bundle.
	 * @param context
	 *            when activie the xActivity,we need this context
	 * @param xActivity
	 *            define a special activity to redirect
	 */
	public static void setBroadToAlert(Context context, Bundle b,
			Class<?> xActivity, String broadcastType) {
		// When xActivity is the top activity of the most recent task, the bundle is broadcast
		// under the action broadcastType so the running screen can receive it. Otherwise xActivity
		// is started with the bundle. FLAG_ACTIVITY_NEW_TASK is needed because the context may not
		// be an activity.
		if (isInLauncher(context, xActivity.getName())) {
			// 1. if msg return,will send a broadcast to up-caller msc app.
			Intent broadIntent = new Intent(broadcastType);
			broadIntent.putExtra("capinfo.intent.extra.MSG", b);
			context.sendBroadcast(broadIntent);
			broadIntent.removeExtra("capinfo.intent.extra.MSG");
		} else {
			// 2. otherwise start the alert activity.
			Intent alertIntent = new Intent(context, xActivity);
			alertIntent.putExtra("capinfo.intent.extra.MSG", b);
			alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(alertIntent);
			alertIntent.removeExtra("capinfo.intent.extra.MSG");
		}
	}

	/**
	 * Compares the top activity of the most recent task with the fully qualified class name, so
	 * callers must pass Class.getName(). If the returned list is empty, get(0) throws.
	 */
	private static boolean isInLauncher(Context mContext, String className) {
		ActivityManager mAm = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = mAm
				.getRunningTasks(1); // 获取当前运行的任务信息
		ActivityManager.RunningTaskInfo task = taskList.get(0);
		// 根据指定的任务信息获取栈顶Activity的类名
		String topActivityClassName = task.topActivity.getClassName(); // 获得栈顶正在启动和运行的Activity
		// 和任务类名比较，就知道哪个任务处于前台
		if (topActivityClassName.equals(className)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * a tools for easyly make a node which will input to json text the node
	 * looks like {key:value} for example,you invoked <code>
	 * MSCUtil.makeNode("type","0")</code> you will get {type:0}
	 *
	 * @param key
	 *            node's name
	 * @param value
	 *            node's value
	 * @return String type,which looked like {name:v}
	 */
	public static String makeNode(String key, Object value) {
		// Nothing is quoted or escaped: makeNode("k", "a b") gives "{k:a b}", and a null value
		// gives "{k:null}".
		return "{" + key + ":" + value + "}";
	}

	/**
	 * 提示音方法
	 *
	 * @param context
	 *            必须提供 ，发生中断的上下文
	 * @param soundType
	 *            可选， 播放的类型，分别为声音或者震动 声音：“song”;震动：“vibrate”；声音和震动：“all”
	 */
	public static void alarm(Context context, String soundType) {
		// soundType is compared case-insensitively. "all" triggers both branches, and any other
		// value, including null, does nothing.
		if ("song".equalsIgnoreCase(soundType) || "all".equalsIgnoreCase(soundType)) {
			try {
				// reset returns the reused player to the idle state, which is the only state where
				// setDataSource is accepted.
				mMediaPlayer.reset();// 重置
				Uri alert = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

				mMediaPlayer.setDataSource(context.getApplicationContext(),
						alert);
				// 判断音量如果不为0 那么就播放声音
				if (((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
					// When notification volume is 0, the source is set but the player is never
					// prepared or started, so the alarm stays silent.
					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);// 使用通知音频流
					mMediaPlayer.prepare();// 同步准备
					mMediaPlayer.start();
				}
			} catch (Exception e) {
				// On any failure, a new player for the bundled ding sound is created and started.
				// create returns null when it cannot build one, and that case is skipped. This
				// player is not the shared one, so stopMediaplayer cannot stop it.
				MediaPlayer m = MediaPlayer.create(context, R.raw.ding);
				if (m != null) {
					m.start();
				}
				com.renvevex.mobilecore.utils.FileUtil.saveLog("MSCUtile alarm()：sound Error!");
			}
		}
		if ("vibrate".equalsIgnoreCase(soundType) || "all".equalsIgnoreCase(soundType)) {
			Vibrator mVibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			// The pattern alternates off and on starting with off: wait 1000 ms, buzz 50, wait
			// 1000, buzz 50, wait 1000. The -1 means it does not repeat.
			mVibrator.vibrate(
					new long[] { 1000, 50, 1000, 50, 1000 },
					-1);
		}
	}

	/**
	 * Plays the alarm type chosen in the application preferences.
	 *
	 * @param context
	 */
	public static void alarm(Context context) {

		// The cast requires the application to be a GlobalContainerApp. The "alarmOption"
		// preference defaults to "song", and the rest follows the two-argument alarm step for
		// step.
		GlobalContainerApp app = (GlobalContainerApp) context
				.getApplicationContext();
		String soundType = app.getApplicationPreferences().getString(
				"alarmOption",
				"song");
		if ("song".equalsIgnoreCase(soundType)
				|| "all"
						.equalsIgnoreCase(soundType)) {
			try {
				mMediaPlayer.reset();// 重置
				Uri alert = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

				mMediaPlayer.setDataSource(context.getApplicationContext(),
						alert);
				// 判断音量如果不为0 那么就播放声音
				if (((AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE))
						.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);// 使用通知音频流
					mMediaPlayer.prepare();// 同步准备
					mMediaPlayer.start();
				}
			} catch (Exception e) {
				MediaPlayer m = MediaPlayer.create(context, R.raw.ding);
				if (m != null) {
					m.start();
				} 
				com.renvevex.mobilecore.utils.FileUtil.saveLog("MSCUtile alarm()：sound Error!");
			}
		}
		if ("vibrate".equalsIgnoreCase(soundType)
				|| "all"
						.equalsIgnoreCase(soundType)) {
			Vibrator mVibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			mVibrator.vibrate(
					new long[] { 1000, 50, 1000, 50, 1000 },-1);
		}
	}

	/**
	 * 发送通知
	 *
	 * @param notifyIcon
	 *            ，通知的图标
	 * @param notifyId
	 *            ，通知的ID，小于等于0时使用默认ID
	 * @param contentTitle
	 *            ，通知的标题
	 * @param tickText
	 *            ，通知提示的文字
	 * @param intent
	 *            ，通知关联的Activity
	 * @param type
	 *            ，通知的defaults
	 * @param number
	 *            ，通知的提示数字
	 */
	public static void setNotiType(Context context, int notifyIcon,
			int notifyId, String contentTitle, String tickText, Intent intent,
			int type, int number) {

		NotificationManager myNotiManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Request code 0 with FLAG_UPDATE_CURRENT means intents that match by action, data and
		// component share one PendingIntent. Each call replaces that PendingIntent's extras.
		PendingIntent appIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification myNoti = new Notification();
		myNoti.icon = notifyIcon;
		myNoti.tickerText = tickText;
		// Any DEFAULT_* bits in type, such as DEFAULT_VIBRATE, take precedence over the custom
		// vibrate pattern set on the next line.
		myNoti.defaults = type;
		myNoti.vibrate = new long[] { 0, 100, 200, 300, 400, 500 };
		myNoti.ledARGB = Color.GREEN;
		myNoti.ledOnMS = 300;
		myNoti.ledOffMS = 1000;
		// When number is 0 or negative, the count stays at its default of 0.
		if (number > 0) {
			myNoti.number = number;
		}
		if (StringUtils.isEmpty(contentTitle))
			contentTitle = "24MIM";
		myNoti.setLatestEventInfo(context, contentTitle, tickText, appIntent);

		// Every call with a non-positive id uses the same resource id, so these notifications
		// replace one another instead of stacking.
		if (notifyId <= 0)
			notifyId = R.string.util_notify_mark;

		myNotiManager.notify(notifyId, myNoti);
	}

	/**
	 * 加载服务器地址和屏幕尺寸到application中
	 */
	public static void getAssets(Context context, WindowManager wm,
			GlobalContainerApp global) {
		// Loads values from HttpConstant through getAssetsFromSource, not from the XML resources.
		MSCUtil.getAssetsFromSource(context, wm, global);
	}

	/**
	 * 制作上传到服务器的Clinet基本信息
	 *
	 * @param context
	 * @return
	 */
	public static List<NameValuePair> makeClentInfoToServer(Context context) {
		// The cast throws before the null check is reached if the application is not a
		// GlobalContainerApp. For version "1.2" at 480x800 the raw string is
		// "&clickVersion=1.2&wpixel=480&hpixel=800", which is then passed through
		// ParameterUtils.makeParamStr and sent as the single "params" pair.
		GlobalContainerApp global = (GlobalContainerApp) context
				.getApplicationContext();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (global != null) {
			StringBuffer sb = new StringBuffer("");
			sb.append("&clickVersion=" + MSCUtil.getAppVersionName(context));
			sb.append("&wpixel=" + global.getUser_2().getWpixel());
			sb.append("&hpixel=" + global.getUser_2().getHpixel());
			String sendParams = ParameterUtils.makeParamStr(sb.toString(),
					"capinfoMobile");
			params.add(new BasicNameValuePair("params", sendParams));
		} else {
			Log.e("CAPINFO_DEBUG",
					"MakeClentInfoToServer error .... global is null ");
		}
		return params;
	}

	/**
	 *
	 * 获取app的versioname
	 *
	 * @param context
	 * @return versioname
	 */
	public static String getAppVersionName(Context context) {
		// Gives "" when versionName is null or empty, or when the package lookup throws.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);

		}
		return versionName;
	}

	/**
	 * 返回AppServerVO单例，参数未使用
	 *
	 * @param config
	 * @return
	 */
	public static AppServerVO getAppServer(String config) {
		// Gives the shared singleton, or null if getInstance throws.
		AppServerVO appSerer = null;
		try {
			appSerer = AppServerVO.getInstance();
		} catch (Exception e2) {
			MSCException.show("Constants.getAppServer error ! ", e2);
			appSerer = null;
		}
		return appSerer;
	}

	/**
	 *
	 * 读取config文件的的XmlResourceParser信息
	 *
	 * @param xrp
	 * @return ServerVO
	 */
	public static AppServerVO getAppServer(XmlResourceParser xrp) {
		// Event type 1 is END_DOCUMENT and 2 is START_TAG. Only <app> start tags count, and their
		// id selects the setter that receives the value attribute; unknown ids are ignored. The
		// first four ids are matched case-sensitively and the rest case-insensitively. Values land
		// in the shared singleton, so a later parse overwrites earlier ones. On any exception the
		// result is null, and the parser is closed on both paths.
		try {
			AppServerVO appSerer = null;
			appSerer = AppServerVO.getInstance();
			while (xrp.getEventType() != 1) {
				if (xrp.getEventType() != 2) {
				} else if (xrp.getName().equals("app")) {
					String id = xrp.getAttributeValue(null, "id");
					String value = xrp.getAttributeValue(null, "value");
					if ("serverHost".equals(id)) {
						appSerer.setServerHost(value);
					} else if ("socketHost".equals(id)) {
						appSerer.setSocketHost(value);
					} else if ("socketPort".equals(id)) {
						appSerer.setSocketPort(value);
					} else if ("userXmlUrl".equals(id)) {
						appSerer.setUserXmlUrl(value);
					} else if ("quitUrl".equalsIgnoreCase(id)) {
						appSerer.setQuitUrl(value);
					} else if ("pushUrl".equalsIgnoreCase(id)) {
						appSerer.setPushUrl(value);
					} else if ("pushSubmitUrl".equalsIgnoreCase(id)) {
						appSerer.setPushSubmitUrl(value);
					} else if ("updateUrl".equalsIgnoreCase(id)) {
						appSerer.setUpdateUrl(value);
					} else if ("phrasesUrl".equalsIgnoreCase(id)) {
						appSerer.setPhrasesUrl(value);
					} else if ("uploadLogUrl".equalsIgnoreCase(id)) {
						appSerer.setUploadLogUrl(value);
					} else if ("finalSeeState".equalsIgnoreCase(id)) {
						appSerer.setFinalSeeState(value);
					} else if ("activateUrl".equalsIgnoreCase(id)) {
						appSerer.setActivateUrl(value);
					} else if ("headPic".equalsIgnoreCase(id)) {
						appSerer.setHeadPic(value);
					} else if ("shareAppUrl".equalsIgnoreCase(id)) {
						appSerer.setShareAppUrl(value);
					} else if ("functionUrl".equalsIgnoreCase(id)) {
						appSerer.setFunctionUrl(value);
					} else if ("personDetailUrl".equalsIgnoreCase(id)) {
						appSerer.setPersonDetailUrl(value);
					} else if ("changePwdUrl".equalsIgnoreCase(id)) {
						appSerer.setChangePwdUrl(value);
					} 
				}
				xrp.next();
			}
			return appSerer;
		} catch (Exception e2) {
			MSCException.show("Constants.getAppServer error ! ", e2);
		} finally {
			xrp.close();
		}
		return null;
	}

	/**
	 * 改变list中选中项
	 *
	 * @param adapter
	 * @param initData
	 * @param position
	 */
	public static void changeListItemMultipleState(SimpleAdapter adapter,
			List<Map<String, Object>> initData, int position) {
		// Turns "multiple" on when its current value is anything other than the on drawable. An
		// out-of-range position throws, and a missing "multiple" key fails when the value is
		// unboxed. The adapter must be backed by initData for the redraw to show the change.
		Map<String, Object> showItem = initData.get(position);
		if (showItem != null) {
			Integer icon = (Integer) (showItem.get("multiple"));
			if ((R.drawable.android_btn_check_on == icon.intValue())) {
				showItem.put("multiple", R.drawable.android_btn_check_off);
			} else {
				showItem.put("multiple", R.drawable.android_btn_check_on);
			}
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 保存对象到本地
	 *
	 * @param folderName
	 * @param fileName
	 * @param obj
	 * @throws Exception
	 */
	public static void saveObjectToFile(String folderName, String fileName,
			Object obj) throws Exception {
		// The folder is created when missing, and any existing file with that name is overwritten.
		// If obj is not Serializable, writeObject throws to the caller. File.getPath drops a
		// trailing separator, so "dir/" plus "/" plus the name still gives "dir/name".
		String excelFilePath = folderName;
		File excelFileDir = new File(excelFilePath);
		if (!excelFileDir.exists()) {
			excelFileDir.mkdirs();
		}
		File filePath = new File(excelFilePath);
		String fileFolder = filePath.getPath();
		String serializableFilePath = fileFolder + "/" + fileName;
		FileOutputStream fout = new FileOutputStream(serializableFilePath);
		ObjectOutputStream oos = new ObjectOutputStream(fout);
		oos.writeObject(obj);
		oos.flush();
		try {
			oos.close();
		} catch (Exception e) {
			Log.d("CAPINFO_DEBUG", e.getMessage());
		}
	}

	/**
	 * 读取本地对象
	 *
	 * @param fileFolder
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	public static Object getObjectFromFileSystem(String fileFolder,
			String fileName) throws Exception {
		// Gives null when the file does not exist, or when reading the object fails after the
		// stream is opened; that failure is only printed. Errors while opening the stream or
		// reading its header are thrown to the caller.
		Object o = null;
		String serializableFilePath = fileFolder + "/" + fileName;
		File file = new File(serializableFilePath);
		if (!file.exists()) {
			o = null;
		} else {
			FileInputStream fis = new FileInputStream(serializableFilePath);
			ObjectInputStream ois = new ObjectInputStream(fis);
			try {
				o = ois.readObject();
				ois.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return o;
	}

	public static void addHeader(Context context, HttpPost httppost,
			GlobalContainerApp app) throws Exception {
		// Builds the same value as getSid but with no empty check, so the "Sid" header is always
		// added, whatever getActivationNum returns.
		String md5Str = EncodeUtils.md5Encode(MSCUtil.getSimId(context)
				+ MSCUtil.getPhoneNo(context));
		httppost.addHeader("Sid", "sim:" + MSCUtil.getSimId(context) + ":"
				+ md5Str);
	}

	public static void removeTobHostHeight(TabHost tabHost) {
		TabWidget tabwidget = tabHost.getTabWidget();
		for (int i = 0; i < tabwidget.getChildCount(); i++) {
			// 40 is in raw pixels, because LayoutParams heights are pixel values.
			tabwidget.getChildAt(i).getLayoutParams().height = 40;
		}
	}

	/**
	 * 获取到反馈之后的动作
	 *
	 * @param feed
	 * @param context
	 */
	public static void submitBackStatus(FormFeed feed, Context context) {
		// Only the first layout item is looked at. A FormTag typed "success" or "error", in any
		// case, shows its value as a short toast, and both types look the same. Anything else
		// shows nothing.
		if (feed != null) {
			FormLayout formLayout = feed.getLayout();
			if (formLayout != null) {
				List<BaseFormItem> itemList = formLayout.getItems();
				if (itemList != null && itemList.size() >= 1) {
					Object obj = itemList.get(0);
					if (obj instanceof FormTag) {
						FormTag tag = (FormTag) obj;
						if (TAG_TYPE_SUCCESS.equalsIgnoreCase(tag.getType())) {
							Toast.makeText(context, tag.getValue(),
									Toast.LENGTH_SHORT).show();
						} else if (TAG_TYPE_ERROR.equalsIgnoreCase(tag
								.getType())) {
							Toast.makeText(context, tag.getValue(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	}

	/**
	 * 停止播放
	 */
	public static void stopMediaplayer() {
		// Affects only the shared player, not the fallback player created inside alarm.
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
	}

	/**
	 * 改变本地文件的名字
	 *
	 * @param fileName
	 *
	 * @param toName
	 *
	 * @return
	 *
	 */

	private static boolean renameFile(String fileName, String toName) {
		// Gives false when the source is not a regular file or the rename fails.
		File file = new File(fileName);
		boolean isTrue = false;
		if (file.isFile()) {
			isTrue = file.renameTo(new File(toName));
			if (isTrue) {
				Log.i("CAPINFO_DEBUG", "rename is success!");
				isTrue = true;
			}
		}
		return isTrue;
	}

	/**
	 * 获取子功能项
	 *
	 * @param context
	 * @param savePath
	 * @param startURL
	 */
	public static void getFuncationFeed(final Context context,
			final String savePath, final String startURL) {
		try {
			// For savePath "menu" the URL is saved to systemPath + "menu.xml", and the file is
			// read back from the same path. The mapping "menu" to that path is recorded under
			// "FunctionFeed" only when parsing returns a feed. Any exception is logged and not
			// rethrown.
			String path = PathUtil.getInstance().getSystemPath() + savePath
					+ ".xml";
			ReadXMLUtil.saveXMLByUrl(context, startURL, null, null, null,
					false, PathUtil.getInstance().getSystemPath(), savePath
							+ ".xml");
			FunctionFeed funFeed = (FunctionFeed) ReadXMLUtil.readXMLByPath(
					context, new FunctionHandler(), path);
			if (funFeed != null) {
				Map<String, String> map = new HashMap<String, String>();
				map.put(savePath, path);
				com.renvevex.mobilecore.utils.FileUtil.saveXMLByMap("FunctionFeed", map);
			}
		} catch (Exception e) {
			com.renvevex.mobilecore.utils.FileUtil.saveLog("MSCUtil getFuncationFeed: 获取子功能项失败" + e);
		}
	}

	public static int pxToDip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results. At density 1.5, 100 px gives 66.67
		// + 0.5, which truncates to 67.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Dip to Px
	 * 
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int dipToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// At density 1.5, 40 dip gives 60.5, which truncates to 60.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 从本地XML资源读取服务器地址，并设置屏幕尺寸
	 *
	 * @param context
	 * @param wm
	 * @param global
	 */
	public static void getAssetsFromXML(Context context, WindowManager wm,
			GlobalContainerApp global) {
		// The package name is compared case-insensitively with each variant name, and the first
		// match picks the XML file. The sx variant and any unmatched name both use appserver_gov.
		// getAppServer fills the AppServerVO singleton, so that singleton is what gets stored.
		if (context != null) {
			AppServerVO appSerer = null;
			if (context.getString(R.string.app_name_package).equalsIgnoreCase(
					context.getString(R.string.app_name_24))) {
				appSerer = getAppServer(context.getResources().getXml(
						R.xml.appserver_24));
			} else if (context.getString(R.string.app_name_package)
					.equalsIgnoreCase(context.getString(R.string.app_name_bx))) {
				appSerer = getAppServer(context.getResources().getXml(
						R.xml.appserver_benxi));
			} else if (context.getString(R.string.app_name_package)
					.equalsIgnoreCase(context.getString(R.string.app_name_gov))) {
				appSerer = getAppServer(context.getResources().getXml(
						R.xml.appserver_gov));
			} else if (context.getString(R.string.app_name_package)
					.equalsIgnoreCase(
							context.getString(R.string.app_name_demo))) {
				appSerer = getAppServer(context.getResources().getXml(
						R.xml.appserver_demo));
			} else if (context.getString(R.string.app_name_package)
					.equalsIgnoreCase(
							context.getString(R.string.app_name_yz))) {
				appSerer = getAppServer(context.getResources().getXml(
						R.xml.appserver_yz));
			} else if (context.getString(R.string.app_name_package)
					.equalsIgnoreCase(
							context.getString(R.string.app_name_hc))) {
				appSerer = getAppServer(context.getResources().getXml(
						R.xml.appserver_haicheng));
			} else if (context.getString(R.string.app_name_package)
					.equalsIgnoreCase(
							context.getString(R.string.app_name_sx))) {
				appSerer = getAppServer(context.getResources().getXml(
						R.xml.appserver_gov));
			} else if (context.getString(R.string.app_name_package)
					.equalsIgnoreCase(
							context.getString(R.string.app_name_hw))) {
				appSerer = getAppServer(context.getResources().getXml(
						R.xml.appserver_hw));
			} else {
				appSerer = getAppServer(context.getResources().getXml(
						R.xml.appserver_gov));
			}
			// Width and height are stored as strings and are set only when wm is non-null;
			// otherwise the ClientVO has no pixel values. Both the server and user objects on
			// global are replaced.
			ClientVO user = new ClientVO();
			if (wm != null) {
				DisplayMetrics dm = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(dm);
				user.setWpixel("" + dm.widthPixels);
				user.setHpixel("" + dm.heightPixels);
			}
			global.setAppSerer(appSerer);
			global.setUser(user);
		}
	}

	/**
	 * Unlike getAssetsFromXML, this builds a new AppServerVO instead of filling the singleton. If
	 * HttpConstant returns null, an AppServerVO with no fields set is stored.
	 */
	public static void getAssetsFromSource(Context context, WindowManager wm,
			GlobalContainerApp global) {
		if (context != null) {
			AppServerVO appVo = new AppServerVO();
			HttpConstant httpBase = HttpConstant.getInstance(context,
					context.getString(R.string.app_name_package));
			if (appVo != null && httpBase != null) {
				appVo.setServerHost(httpBase.getAdapter());
				appVo.setSocketHost(httpBase.getSocket_server());
				appVo.setSocketPort(httpBase.getSocket_port());
				appVo.setUserXmlUrl(httpBase.getSelectuser());
				appVo.setQuitUrl(httpBase.getQuit());
				appVo.setPushUrl(httpBase.getPush());
				appVo.setPushSubmitUrl(httpBase.getPush_submit());
				appVo.setUpdateUrl(httpBase.getUpdate());
				appVo.setPhrasesUrl(httpBase.getPhrases());
				appVo.setUploadLogUrl(httpBase.getLogs());
				appVo.setFinalSeeState(httpBase.getState());
				appVo.setActivateUrl(httpBase.getActivate());
				appVo.setHeadPic(httpBase.getPic());
				appVo.setShareAppUrl(httpBase.getShare());
				appVo.setFunctionUrl(httpBase.getFunction());
				appVo.setPersonDetailUrl(httpBase.getPersonal());
				appVo.setChangePwdUrl(httpBase.getPwd());
			}
			ClientVO user = new ClientVO();
			if (wm != null) {
				DisplayMetrics dm = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(dm);
				user.setWpixel("" + dm.widthPixels);
				user.setHpixel("" + dm.heightPixels);
			}
			global.setAppSerer(appVo);
			global.setUser(user);
		}
	}
}
