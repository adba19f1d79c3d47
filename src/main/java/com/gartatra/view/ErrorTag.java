/*
 * Shows an error as a modal alert instead of a view: title becomes the dialog title and value its
 * message, with one "确定" button that closes it. Nothing is added to parent, and w is unused.
 */
package com.gartatra.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

/**
 * 错误标签处理
 **/
public class ErrorTag  extends Tag{

	public ErrorTag(ActivityContext context) {
		super(context);
	}

	@Override
	public void draw(final ActivityBase context, ViewGroup parent,int w) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setTitle(title);
		dialog.setIcon(R.drawable.dynamic_dialog_error);
		dialog.setMessage(value);
		dialog.show();
	}

	/**
	 * Does nothing, because an error tag holds no state a script can set.
	 */
	@Override
	public void scriptSet(Object value) {
		
	}

	@Override
	public String toPrintString() {
		return "";
	}

	@Override
	public String toPrintTitle() {
		return "";
	}
	
	@Override
	public boolean compareValue() {
		// Always false, so an error tag never counts as changed.
		return false;
	}

}
