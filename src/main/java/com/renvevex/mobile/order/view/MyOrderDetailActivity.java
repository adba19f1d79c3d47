/*
 * Declares an activity that can act as a click listener for views.
 */
package com.renvevex.mobile.order.view;

import android.app.Activity;
import android.view.View;

public class MyOrderDetailActivity extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {

	}

}
