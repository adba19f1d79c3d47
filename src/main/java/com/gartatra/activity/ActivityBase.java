/*
 * Base activity group with a two-phase start. onCreate reads preferences and the theme, then runs
 * the subclass's init() on the UI thread. If init() set a handler, main() runs on a worker thread
 * behind a progress dialog and one message is posted to that handler when it ends. Resume,
 * destroy, activity-result and back-key events are passed to listeners kept in the shared
 * ActivityContext. The class also closes itself on a rightward swipe, embeds child activities into
 * a view, and opens DynamicActivity for a URL.
 */
package com.gartatra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renvevex.mobile.application.GlobalContainerApp;
import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobilecore.utils.FileUtil;
import com.gartatra.activity.ActivityContext.ActivityResultListener;
import com.gartatra.activity.ActivityContext.BackKeyDownListener;
import com.gartatra.activity.ActivityContext.DestroyListener;
import com.gartatra.activity.ActivityContext.ResumeListener;
import com.gartatra.view.R;

import java.util.Iterator;
import java.util.List;

/**
 * One activity group in on screen.
 * and it has one local activity manager.
 */
@SuppressLint("NewApi")
public abstract class ActivityBase extends ActivityGroup {
	// ----Constants
	public static int WIDTH = -1;
	/** Log tag*/
	private static final String TAG = "ActivityBase";
	/**
	 * Application-wide preferences, fetched from GlobalContainerApp in onCreate and null before
	 * then.
	 */
	protected SharedPreferences preferences;
	/**
	 * Static, so the latest onCreate of any subclass sets it for all of them; it is "black" when
	 * the preference is absent.
	 */
	public static String theme = null;
	/** Local activity manager lazy-load instance*/
	private LocalActivityManager localActivityManager;
	/** Initial handler*/
	protected Handler handler;
	/**
	 * Holds the listener lists and properties this class reads, and open() hands it on to the next
	 * screen.
	 */
	protected ActivityContext context;

	// ----Instance helper methods.
	public ActivityContext getContext() {
		return context;
	}
	
	// ----Overwritten methods
	public ActivityBase(){
		// Android creates activities through the no-argument constructor, so each instance
		// normally starts with its own empty context.
		context = new ActivityContext();
	}
	
	public ActivityBase(ActivityContext actx){
		context = actx;
	}

	/**
	 * Initial this activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The cast assumes the application class is GlobalContainerApp; any other class makes
		// onCreate throw ClassCastException.
		GlobalContainerApp ca = (GlobalContainerApp)getApplication();
		preferences = ca.getApplicationPreferences();
		theme = preferences.getString("sysTheme_preference", "black");
		gestureDetector = new GestureDetector(this, new OnGestureListenerImpl());
		// Called last so that preferences, theme and the gesture detector are ready before init()
		// runs.
		startMain();
	}

	@Override
	protected void onResume(){
		// Listeners run in registration order, before the framework's own onResume.
		List<ResumeListener> list = context.getResumeListenerList();
		for(ResumeListener rl : list){
			rl.onResume();
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Listeners are told before super.onDestroy, while the activity is still intact.
		List<DestroyListener> list = context.getDestroyListenerList();
		for(DestroyListener dl : list){
			dl.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every listener sees every result, so each one has to filter by requestCode itself.
		List<ActivityResultListener> list = context.getActivityResultListenerList();
		for(ActivityResultListener dl : list){
			dl.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Process back key event.
	 * Only the first registered back key listener is notified.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Log.e(TAG, "keyCode");
			// With at least one back listener, only the first in the list is called and false is
			// returned without calling super, so the base class's back handling is skipped; with
			// no listeners the key goes to super.
			List<BackKeyDownListener> list = context.getBackKeyDownListenerList();
			Iterator<BackKeyDownListener> it = list.iterator();
			if(it.hasNext()){
				BackKeyDownListener dl = it.next();
				dl.onBackKeyDown(keyCode, event);
			}
			if(list.size()>0){
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector only watches: its result is ignored, so the event still reaches the views
		// through super.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	// ----Abstract methods
	protected abstract void init() throws Exception;
	/**
	 * Process this activity.
	 * @throws Exception 
	 */
	protected abstract void main() throws Exception;
	
	// ----Helper methods
	/**
	 * Start initial this activity with threads.
	 */
	private void startMain() {
		// If init() throws, the activity finishes and main() never runs.
		try {
			init();
			startThread();
		} catch (Exception e) {
			finish();
		}
	}

	
	/**
	 * Start a request thread.
	 */
	public void startThread() {
		// main() runs only when init() assigned a handler; when it is null there is no thread, no
		// dialog and no main() call.
		if (handler != null) {
			HttpThread http = new HttpThread(handler);
			http.doStart();
		}
	}
	
	public ProgressDialog progressDialog;
	private GestureDetector gestureDetector;
	/**
	 * Runs main() off the UI thread and signals completion to the handler created in init().
	 */
	private class HttpThread extends Thread {
		private Handler mHandler;

		public HttpThread(Handler handler) {
			mHandler = handler;
		}

		public void doStart() {
			// The dialog is shown on the calling thread before start(), so it stays up for the
			// whole of main().
			progressDialog = MSCUtil.getProgressDialog(ActivityBase.this, null, null);
			progressDialog.show();
			start();
		}

		@Override
		public void run() {
			try {
				main();
				if (mHandler != null) {
					// obtainMessage() leaves what at 0, which is the case subclass handlers test
					// for.
					mHandler.sendMessage(mHandler.obtainMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
				FileUtil.saveLog(e+"");
				// On failure the error is written to the log file and the activity closes; no
				// message is sent.
				ActivityBase.this.finish();
			} finally {
				// Dismissed in finally, so the dialog goes away whether main() succeeded or threw.
				if (null != progressDialog && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
	}
	
	/**
	 * Embeds a child activity's window in parent, keyed by class name. An already known activity
	 * is reused and bundle is ignored; otherwise the activity is started with bundle as extras.
	 * parent is emptied first so only one child shows, and a null parent does nothing.
	 */
	protected void addActivity(ViewGroup parent, Class<?> cls,Bundle bundle) {
        if (null != parent) {
            if (null == localActivityManager) {
                localActivityManager = getLocalActivityManager();
            }
            parent.removeAllViews();
            Activity activity = localActivityManager.getActivity(cls.getName());
            if (null == activity) {
                Intent intent = new Intent(this, cls);
                intent.putExtras(bundle);
                localActivityManager.startActivity(cls.getName(), intent);
            }
            View view = localActivityManager.getActivity(cls.getName()).getWindow().getDecorView();
            view.setVisibility(View.VISIBLE);
            view.setFocusableInTouchMode(true);
            ((ViewGroup)view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            parent.addView(view);
        }
    }
	
	private class OnGestureListenerImpl extends GestureDetector.SimpleOnGestureListener{
		private int FLING_MIN_DISTANCEX = 100;
		private int FLING_MIN_DISTANCEY = 150;
		private int FLING_MIN_VELOCITY = 200;

		/**
		 * @e1  滑动开始的时候的位置
		 * @e2  滑动结束的时候的位置
		 * @velocityX 是水平方向的速度
		 * @velocityY 是垂直方向的速度
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
				// Setting the context property slither to "0" turns off swipe-to-close; any other
				// value, or none, leaves it on.
				if("0".equals(context.getProperty("slither"))){
						return false;
				}
				// Closes only on a mostly horizontal left-to-right swipe. For example, x from 50
				// to 200 (150 > 100) with 40 px of vertical drift (< 150) at 500 px/s (> 200)
				// finishes the activity. A right-to-left swipe gives a negative difference and
				// never does.
				if (e2.getX() - e1.getX() > FLING_MIN_DISTANCEX && Math.abs(e2.getY() - e1.getY()) < FLING_MIN_DISTANCEY && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
					ActivityBase.this.finish();
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
				}
			// Returns false in every case, so the fling is never reported as consumed.
			return false;
		}
	}
	
	/**
	 * Replaces this screen with DynamicActivity for url. The URL sits in a nested bundle under
	 * capinfo.intent.extra.data, where AlphaActivity.main reads it.
	 */
	public void go(String url){
		Intent intent=new Intent();
    	intent.setClass(ActivityBase.this, DynamicActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL", (url));
		intent.putExtra("capinfo.intent.extra.data", bundle);
		startActivity(intent);
		finish();
	}
	
	public void goToButton(String view){
    	Intent intent=new Intent();
    	intent.setClass(ActivityBase.this, DynamicActivity.class);
		Bundle bundle = new Bundle(); 
		bundle.putString("capinfo.intent.extra.URL", (view));
		intent.putExtra("capinfo.intent.extra.data", bundle); 
		startActivity(intent);
		finish();
	}
	
	/**
	 * Unlike go(), this keeps the current activity on the stack and also puts its ActivityContext
	 * into the bundle under "context".
	 */
	public void open(String view){
		Intent intent=new Intent();
		intent.setClass(ActivityBase.this, DynamicActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL", (view));
		bundle.putSerializable("context", getContext());
		intent.putExtra("capinfo.intent.extra.data", bundle); 
		startActivity(intent);
	}
	
}
