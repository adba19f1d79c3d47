/*
 * Abstract base for business screens. onCreate binds GlobalContainerApp, stamps the last-operation
 * time, loads shared preferences and calls startMain. startMain pushes the activity on
 * ActivityManager, runs the subclass's init() and, when init left handler set, runs main() on an
 * HttpThread that messages that handler on success. onActivityResult routes activation, lock-setup
 * and exit results by the "result_key" extra, saving state "0" to the "system" XML and opening
 * activities whose class names RuleUtils.parse returns. Every touch refreshes the last-operation
 * time, and a rightward fling closes the screen while isGesture holds. markCode builds
 * 16-character serial codes.
 */
package com.renvevex.mobile.shared;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Toast;

import com.renvevex.capinfoutils.R;
import com.renvevex.mobile.application.GlobalContainerApp;
import com.renvevex.mobile.exception.MSCException;
import com.renvevex.mobile.exception.WEBException;
import com.renvevex.mobile.reflex.RuleUtils;
import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobilecore.utils.ActivityManager;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobilecore.utils.exception.HttpException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.RandomUtils;
import org.apache.http.NameValuePair;

/**
 * 业务程序入口Activity
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends FragmentActivity{

	/** 传递数据 **/
	protected static SharedPreferences preferences;
	protected SharedPreferences.Editor editor;
	protected String dialogBody;
	protected ProgressDialog progressDialog;
	protected GlobalContainerApp application;
	protected Handler handler;
	private GestureDetector gestureDetector;
	protected boolean isBusyNet;
	protected long time, end;
	
	protected boolean isGesture = true;// 按下滑动对当前activity结束(true:表示启用)
	
	protected long start = System.currentTimeMillis();

	protected Handler mHandler = new Handler();

	/**
	 * Set by HttpThread when main() throws WEBException and shared by this activity's threads;
	 * while true, HttpThread's finally block keeps the progress dialog open and starts a retry.
	 */
	private boolean error = false;
	protected boolean isFirstWebException = true;
	/**
	 * Defaults to false, so HttpThread.doStart shows no progress dialog unless a subclass sets
	 * this to true before startThread runs.
	 */
	protected Boolean isShowProgressDialog = false;
	/**
	 * Letter pool for randNum; its 26 entries cap how many distinct letters one call can return.
	 */
	private static char[] NUM = {'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(this, new OnGestureListenerImpl());
		application = (GlobalContainerApp) getApplication();
		// Runs MSCUtil.getAssets when there is no application object or it has no server object
		// yet; code below and HttpThread later read application.getAppSerer().
		if(application == null || application.getAppSerer() == null){
			MSCUtil.getAssets(BaseActivity.this,this.getWindowManager(),application);
		}
		application.setLastOperate(new Date());// 最后一次执行操作时间
		// 获取Preferences
		preferences = application.getApplicationPreferences();
		// startMain runs while holding this activity's monitor; preferences, assigned just above,
		// is static, so every BaseActivity instance shares the last assignment.
		synchronized (this) {
			preferences.getString("activitynum", "");
			MSCUtil.getDirectSimId(this);
			preferences.getString("simnum", "");
			startMain();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle;
		// Results without extras or with an empty "result_key" are ignored; otherwise the value is
		// matched case-insensitively against the branches below, and any unlisted value pops and
		// finishes this activity.
		if (data != null && (bundle = data.getExtras()) != null) {
			String str = bundle.getString("result_key");
			if (StringUtils.isNotEmpty(str)) {
				Log.d("锁屏页面获取参数", str);
				// 激活页面返回参数
				if ("res_activation_success_locknum".equalsIgnoreCase(str)) {
					// 设置使用状态为正常使用
					String state = "0";
					// Saving state "0" to the "system" XML through a one-entry map repeats in each
					// activation-success branch below.
					Map<String,String> init = new HashMap<String, String>();
					init.put("state", state);
					FileUtil.saveXMLByMap("system", init);
					init.clear();
					
					try {
						// 设置手势锁
						String locknum = RuleUtils.parse("setlock");
						FileUtil.saveLog("ACTION_NAME_SETLOCK"+locknum);
						// Class.forName loads the screen class whose name RuleUtils.parse
						// returned; an unknown name lands in the catch, which only logs, so no
						// screen opens and setDefultLockTime is skipped in this branch.
						Intent intent = new Intent(this, Class.forName(locknum));
						intent.putExtra("type", false);
						startActivityForResult(intent, 0);
						
						// 设置默认锁屏方式
						setDefultLockTime();
						
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						FileUtil.saveLog(e.getMessage());
					}

				} else if ("res_activation_success_jump".equalsIgnoreCase(str)) {

					// 设置默认锁屏方式
					setDefultLockTime();
					
					// 设置使用状态为正常使用
					String state = "0";
					Map<String,String> init = new HashMap<String, String>();
					init.put("state", state);
					FileUtil.saveXMLByMap("system", init);
					init.clear();

					try {
						// Unlike the branch above, setDefultLockTime already ran before this try,
						// so a missing guide class still leaves the lock default written;
						// initSysConfig runs only after the guide screen has started.
						String guide = RuleUtils.parse("guide");
						FileUtil.saveLog("ACTION_NAME_GUIDE"+guide);
						Intent intent = new Intent(this, Class.forName(guide));
						startActivityForResult(intent, 0);
						initSysConfig();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						FileUtil.saveLog(e.getMessage());
					}

				} else if ("res_activation_failure".equalsIgnoreCase(str)) {
					
					 try {
						 String account = RuleUtils.parse("accoutnt");
						 FileUtil.saveLog("ACTION_NAME_ACCOUNT"+account);
						 Intent intent = new Intent(this, Class.forName(account));
						 startActivityForResult(intent, 0);
					 } catch (ClassNotFoundException e) {
						 e.printStackTrace();
						 FileUtil.saveLog(e.getMessage());
					 }
					
				} else if ("res_activation_failure_nonetwork".equalsIgnoreCase(str)) {
					// Without network the activity leaves ActivityManager's stack before
					// finishing, the same exit used for failure, quit and unlisted results.
					ActivityManager.getInstance().popActivity(this);
					finish();
				} else if ("result_activation_accountpwd_success_locknum".equalsIgnoreCase(str)) {
					
					// 设置默认锁屏方式
					setDefultLockTime();
					
					// 设置使用状态为正常使用
					String state = "0";
					Map<String,String> init = new HashMap<String, String>();
					init.put("state", state);
					FileUtil.saveXMLByMap("system", init);
					init.clear();
					
					try {
						// 设置手势锁
						String locknum = RuleUtils.parse("setlock");
						FileUtil.saveLog("ACTION_NAME_SETLOCK"+locknum);
						Intent intent = new Intent(this, Class.forName(locknum));
						intent.putExtra("type", false);
						startActivityForResult(intent, 0);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						FileUtil.saveLog(e.getMessage());
					}

				} else if ("result_activation_accountpwd_success_jump".equalsIgnoreCase(str)) {
					
					// 设置默认锁屏方式
					setDefultLockTime();
					
					// 设置使用状态为正常使用
					String state = "0";
					Map<String,String> init = new HashMap<String, String>();
					init.put("state", state);
					FileUtil.saveXMLByMap("system", init);
					init.clear();

					try {
						String guide = RuleUtils.parse("guide");
						FileUtil.saveLog("ACTION_NAME_GUIDE"+guide);
						Intent intent = new Intent(this, Class.forName(guide));
						startActivityForResult(intent, 0);
						initSysConfig();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						FileUtil.saveLog(e.getMessage());
					}

				} else if ("result_activation_accountpwd_falier".equalsIgnoreCase(str)) {
					ActivityManager.getInstance().popActivity(this);
					finish();
				} else if ("result_set_locknum_success".equalsIgnoreCase(str)) {

					// Reached after a lock screen reports success; opens the guide screen and
					// reloads the system config without touching the lock default.
					try {
						String guide = RuleUtils.parse("guide");
						FileUtil.saveLog("ACTION_NAME_GUIDE"+guide);
						Intent intent = new Intent(this, Class.forName(guide));
						startActivityForResult(intent, 0);
						initSysConfig();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						FileUtil.saveLog(e.getMessage());
					}
				} else if ("result_set_locknum_failure".equalsIgnoreCase(str)) {

				} else if ("first".equalsIgnoreCase(str)) {
					// 初始化
					initSystem();
				} else if ("second".equalsIgnoreCase(str)) {
					// 换机
					if(ActivityManager.getInstance().currentActivity()==null){
						// For "second", this finishes only when ActivityManager reports no current
						// activity, and unlike the other exits it does not pop this activity
						// first.
						finish();
					}
				} else if ("lock".equalsIgnoreCase(str)) {
					// 设置完锁屏返回
					startMain();
				} else if ("quit".equalsIgnoreCase(str)) {
					ActivityManager.getInstance().popActivity(this);
					finish();
				} else {
					ActivityManager.getInstance().popActivity(this);
					finish();
				}
			}
		}
	}

	/**
	 * 设置默认锁屏方式
	 */
	private void setDefultLockTime(){
		// Writes the default only when the key is absent, so a lock time already chosen is kept;
		// commit writes synchronously.
		if(!preferences.contains("lockTime_preference")){
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("lockTime_preference", "每次");
			editor.commit();
		}
	}
	
	/**
	 * 系统配置初始化
	 */
	private String initSysConfig() {
		
		// 设置使用状态为正常使用
		String state = "0";
		// Final so the thread below can use it; it is cleared after the first save, so the
		// thread's save carries only "phrase".
		final Map<String,String> init = new HashMap<String, String>();
		init.put("state", state);
		FileUtil.saveXMLByMap("system", init);
		init.clear();
		
		// The phrases are fetched on their own thread and saved when they arrive; no reply saves
		// an empty phrase list.
		new Thread() {
			public void run() {
				AppFeed tempFeed = null;
				String url = application.getAppSerer().getPhrasesUrl();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Starts with a comma and each name adds itself plus a comma, e.g. names a and b
				// give ",a,b,"; a lone "," means no names arrived.
				StringBuffer strsP = new StringBuffer(",");
				try {
					// An HttpException skips the loop and is only logged, so a failed fetch falls
					// through to the empty-phrase save.
					tempFeed = (AppFeed) ReadXMLUtil.readXMLByUrl(BaseActivity.this, new AppHandler(), url, params, null,false);
					String p;
					// The tempFeed check in the condition makes a null result run the loop zero
					// times.
					for (int i = 0; tempFeed != null && i < tempFeed.getItemCount(); i++) {
						p = tempFeed.getApp(i).getName();
						strsP.append(p + ",");
					}
				} catch (HttpException e) {
					FileUtil.saveLog("BaseActivity/常用语HTTP" + e);
				}
				// 连接句处理
				if (",".equals(strsP.toString())) {
					init.put("phrase", "");
				} else {
					init.put("phrase",strsP.toString());
				}
				FileUtil.saveXMLByMap("system", init);
			}
		}.start();
		// Returns "0" as soon as the thread starts, before the phrases are saved.
		return state;
	}

	@Override
	protected void onDestroy() {
		// Only the reference is dropped; HttpThread's finally block checks it for null before
		// dismissing.
		progressDialog = null;
		super.onDestroy();
	}

	protected void startThread() {
		// A subclass that leaves handler null in init() gets no background main() run and no
		// progress dialog.
		if (handler != null) {
			HttpThread thread = new HttpThread(handler);
			thread.doStart();
		}
	}

	/**
	 * 启动main方法
	 * 
	 */
	private void startMain() {
		try {
			//解锁成功后要以当前日起开始计算时间！
			application.setLastOperate(new Date());
			// 入栈
			ActivityManager.getInstance().pushActivity(this);
			// init() runs before startThread so a handler it assigns is seen there; if init
			// throws, the error is shown, the activity popped and no thread starts.
			init();
			// 启动线程
			startThread();
		} catch (Exception e) {
			MSCException.show("BaseActivity startMain error! ", e);
			ActivityManager.getInstance().popActivity(this);
		}
	}

	/**
	 * Called from startMain during onCreate and again after a "lock" result; assigning handler
	 * here is what makes main() run in the background.
	 */
	protected abstract void init() throws Exception;

	/**
	 * Confirm runs initSysConfig, opens the setting screen with result_key "first" and finishes
	 * this one; cancel shows a toast, pops every ActivityManager activity and finishes.
	 */
	private void initSystem() {
		// 初始化
		Dialog dialog = new AlertDialog.Builder(BaseActivity.this)
				.setTitle(R.string.util_title_alert)
				.setMessage(R.string.util_msg_initSystem)
				.setPositiveButton(R.string.util_b_submit,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								initSysConfig();
								try {
									String setting = RuleUtils.parse("setting");
									FileUtil.saveLog("ACTION_NAME_SETTING"+setting);
									Intent intent = new Intent(BaseActivity.this, Class.forName(setting));
									Bundle bundle = new Bundle();
									bundle.putString("result_key","first");
									intent.putExtras(bundle);
									startActivity(intent);
									finish();
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
									FileUtil.saveLog(e.getMessage());
								}
							}
						})
				.setNegativeButton(getString(R.string.util_b_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Toast.makeText(BaseActivity.this,
										getString(R.string.util_msg_cancel_initSystem),Toast.LENGTH_SHORT).show();
								ActivityManager.getInstance().popAllActivity();// 清空所有Activity
								finish();
							}
						}).create();
		dialog.show();
	}

	/**
	 * ListView列表选择取消
	 * 
	 * @param list
	 * @param flag
	 */
	protected void selectListItem(ListView list, boolean flag) {
		// A null list or adapter is a no-op; otherwise each of the adapter's positions is set to
		// flag.
		if (list == null || list.getAdapter() == null)
			return;

		int count = list.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			list.setItemChecked(i, flag);
		}
	}

	/**
	 * ListView列表选择取消
	 * 
	 * @param initData
	 * @param flag
	 */
	protected void selectListItem(List<Map<String, Object>> initData,
			boolean flag) {
		// Null rows are skipped; every other row's "multiple" entry gets the on or off check
		// drawable id.
		for (Map<String, Object> item : initData) {
			if (item != null)
				if (flag) {
					item.put("multiple", R.drawable.android_btn_check_on);
				} else {
					item.put("multiple", R.drawable.android_btn_check_off);
				}

		}
	}

	/**
	 * Static and guarded by markCode's class lock, so all instances share one sequence from 0 to
	 * 999.
	 */
	private static int count;// 设备内自增流水号
	/**
	 * 设备内产生的流水号（16进制，6+3位，与7个随机字母混排成16位）
	 * @return
	 */
	public static synchronized String markCode(){
		// Seven distinct letters plus nine hex digits fill exactly the 16 positions of the loop
		// below.
		char[] c = randNum(7);// 获取7个不重复的随机字母
		// Whole minutes since a fixed millisecond offset; e.g. a difference of 600000 ms gives 10,
		// hex "a", padded to "00000a".
		long min = (System.currentTimeMillis() - 1322710559964L)/1000/60;
		String nums = StringUtils.leftPad(Long.toHexString(min), 6, '0') + StringUtils.leftPad(Integer.toHexString(count++), 3, '0');// 6+3=9
		// count is used before it is incremented, so 999 goes out as "3e7", count then reaches
		// 1000 and resets, keeping this part at three hex digits.
		if(count > 999){
			count = 0;
		}
		// When the minute hex exceeds six digits nums is longer than nine, and this keeps the last
		// nine, dropping the highest minute digits.
		String num = nums.substring(nums.length()-9, nums.length());// 取后9位
		char[] strS = new char[num.length()];
		for(int i=0;i<num.length();i++){
			strS[i] = num.charAt(i);
		}
		StringBuffer code = new StringBuffer();
		int j = 0;// c
		int k = 0;// strS
		// Each position picks a pool by coin flip and falls back to the other pool once one runs
		// out; since the pools total exactly 16, neither index overruns.
		for(int i=0;i<16;i++){
			int a = RandomUtils.nextInt(2);//0-1(不包括2)
			if(a == 0){
				if(j < c.length){
					code.append(c[j]);
					j++;
				}else{
					code.append(strS[k]);
					k++;
				}
			}else{
				if(k < strS.length){
					code.append(strS[k]);
					k++;
				}else{
					code.append(c[j]);
					j++;
				}
			}
		}
		// Lowercasing turns the letters into a to z; digits from toHexString are already
		// lowercase.
		return code.toString().toLowerCase();
	}
    /** 
     * 求一个不重复的随机字母数组
     * @param num 个数. 
     * @return 不重复随机数组. 
     */  
    private static char[] randNum(int num) {  
        char[] result = new char[num];  
        boolean flag = false;  
        // i advances only when the drawn letter is new, so num must be at most 26 or the loop
        // cannot end.
        for (int i = 0; i < num;) {  
            char r = NUM[(int)(Math.random()*NUM.length)];  
            for (int j = 0; j < result.length; j++) {  
                if (result[j] == r) {  
                    flag = true;  
                    break;  
                }  
            }  
            if (flag) {  
                flag = false;  
            } else {  
                flag = false;  
                result[i] = r;  
                i++;  
            }  
        }  
        return result;  
    }  
    
    /**
     * 后台线程中执行的业务逻辑
     *
     */
    protected abstract void main() throws Exception, WEBException;

    /**
     * Runs the subclass's main() off the UI thread, then signals the handler on success. A
     * WEBException reports status to the quit URL and then, unless the activity is finishing,
     * starts a new thread, which retries main().
     */
    private class HttpThread extends Thread {

        private Handler mHandler;

        public void doStart() {
            // An empty dialogBody falls back to the util_msg_dialogBody string, which then stays
            // in the field for later runs.
            if (StringUtils.isEmpty(dialogBody)) {
                dialogBody = getString(R.string.util_msg_dialogBody);
            }
            // A dialog is created only when isShowProgressDialog is true and none is showing; on a
            // retry the first dialog is still up, so no second one is made.
            if ((progressDialog == null || !progressDialog.isShowing())&&isShowProgressDialog) {
                 progressDialog = MSCUtil.getProgressDialog(BaseActivity.this, null,
                 dialogBody);
                 progressDialog.show();
            }
            // Reset before start() because the field is shared and a retry arrives with it still
            // true.
            error = false;
            start();
        }

        public HttpThread(Handler handler) {
            mHandler = handler;
        }

        public void run() {
            try {
            	application.setLastOperate(new Date());
                // The last-operation time is stamped before and after main(); on success the
                // handler gets an empty message from obtainMessage.
                main();
                if (mHandler != null) {
                	application.setLastOperate(new Date());
                    mHandler.sendMessage(mHandler.obtainMessage());
                }
            } catch (WEBException e) {
            	error = true;
            	try {
                	// Reads the application again, running MSCUtil.getAssets if it or its server
                	// object is missing, then fetches the quit URL feed; a non-null FormFeed goes
                	// to MSCUtil.submitBackStatus.
                	GlobalContainerApp global = (GlobalContainerApp)BaseActivity.this.getApplicationContext();
                	if(global == null || global.getAppSerer() == null){
                		MSCUtil.getAssets(BaseActivity.this,BaseActivity.this.getWindowManager(),global);
                	}
					FormFeed feed = (FormFeed) ReadXMLUtil.readXMLByUrl(BaseActivity.this,new FormHandler(),global.getAppSerer().getQuitUrl(),null,null,false);
					if(feed != null){
						MSCUtil.submitBackStatus(feed, BaseActivity.this);
					}
				} catch (HttpException e1) {
					e1.printStackTrace();
				}
            } catch (Exception e) {
            	e.printStackTrace();
                MSCException.show("BaseActivity HttpThread error! ", e);
                // Other exceptions are shown and the activity popped with error still false, so
                // the dialog is dismissed and nothing retries.
                ActivityManager.getInstance().popActivity(BaseActivity.this);
            } finally {
                // On error the dialog stays up for the retry; otherwise it is dismissed if
                // showing.
                if (!error && progressDialog != null
                        && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Retried only while the activity is not finishing, so a closed screen stops it.
                if (error && !isFinishing()) {
                    // 重新启动线程
                    startThread();
                }
                
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	// Every touch counts as user activity, even when gestures are off.
    	application.setLastOperate(new Date());// 最后一次执行操作时间
        // 手势监听
        if (isGesture) {
            gestureDetector.onTouchEvent(event);
        }
        // The detector only observes; the event always continues to the normal dispatch.
        return super.dispatchTouchEvent(event);
    }

    private class OnGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            if (isGesture) {
                // A fling closes the screen when it moves rightward over 100 px, drifts under 150
                // px vertically and exceeds 200 px/s horizontally; e.g. x from 40 to 190 with 30
                // px drift at 900 px/s finishes it, while a leftward fling does not.
                final int minDistanceX = 100;
                final int minDistanceY = 150;
                final int minVelocity = 200;
                if (e2.getX() - e1.getX() > minDistanceX
                        && Math.abs(e2.getY() - e1.getY()) < minDistanceY
                        && Math.abs(velocityX) > minVelocity) {
                    BaseActivity.this.finish();
                    BaseActivity.this.overridePendingTransition(
                            R.anim.left_in, R.anim.right_out);
                } 
            }
            // Returns false, so the fling is not reported as consumed.
            return false;
        }
    }
    
	/**
	 * 判断是否显示Header默认值：true
	 * 
	 * @return 是否显示Header
	 */
	public boolean isShowHeader() {
		boolean res = true;

		// The header shows by default; the HEADER key in the data bundle hides it, whatever its
		// value.
		Bundle bundle = this.getBundle();

		// 优先：从Bundle中获取是否显示Header
		if (bundle != null
				&& bundle.containsKey("capinfo.intent.extra.HEADER")) {
			res = false;
		}
		return res;
	}

	private Bundle getBundle() {
		// Returns null when there is no starting intent or it carries no
		// "capinfo.intent.extra.data" bundle.
		Bundle bundle = null;
		// 获取启动这个Activity的数据
		Intent startingIntent = this.getIntent();
		// 启动Intent可能为空
		if (startingIntent != null) {
			bundle = startingIntent
					.getBundleExtra("capinfo.intent.extra.data");
		}
		return bundle;
	}

}
