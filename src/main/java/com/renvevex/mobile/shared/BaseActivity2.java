/*
 * Abstract base screen without a title bar that registers itself with ActivityManager in onCreate,
 * then hands setup to the subclass's onExaCreate. The back key only pops the activity from
 * ActivityManager's stack and is reported as handled.
 */
package com.renvevex.mobile.shared;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;

import com.renvevex.mobilecore.utils.ActivityManager;

public abstract class BaseActivity2 extends FragmentActivity {
    protected static final String TAG = BaseActivity2.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 入栈
        ActivityManager.getInstance().pushActivity(this);
        // Called after the no-title request, which Android requires before content is set, so
        // subclasses can call setContentView here.
        onExaCreate(savedInstanceState);
        
    }

    protected abstract void onExaCreate(Bundle savedInstanceState);
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press pops; key repeats do not.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN&& event.getRepeatCount() == 0){
			ActivityManager.getInstance().popActivity(BaseActivity2.this);
		}
		// Returns true for the back key, so its default handling of finishing the activity
		// never runs; other keys get the default handling.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
    
}
