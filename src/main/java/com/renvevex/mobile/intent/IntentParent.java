/*
 * Contract every builder implements to turn a context and parameters into an Intent.
 */
package com.renvevex.mobile.intent;

import android.content.Context;
import android.content.Intent;

/**
 * @描述:创建intent 的接口
 */
public interface IntentParent {
	Intent createIntent(Context context, IntentParamBean intentParams);
}
