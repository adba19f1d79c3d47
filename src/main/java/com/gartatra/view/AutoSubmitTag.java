package com.gartatra.view;

import android.view.ViewGroup;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

/**
 * 描述：自动提交
 * 
 *  <autosubmit
 *      value=""
 *    <procedure type="show">
 *		<function>
 *			sendMessge(url,messageTO);
 *		</function> 
 *		<event>
 *			arg0:res ->TO getValue
 *		</event> 
 *	  </procedure>
 *   </autosubmit>
 *   @ingroup  	Dynamic
 *
 */
public class AutoSubmitTag extends Tag{

	/**
	 * @param context
	 */
	public AutoSubmitTag(ActivityContext context) {
		// This tag draws nothing and prints nothing. It only carries its element's data.
		super(context);
	}

	@Override
	public boolean compareValue() {
		// Always false, so this tag never counts as changed.
		return false;
	}

	@Override
	public void draw(ActivityBase activityBase, ViewGroup viewGroup, int width) {
	}

	@Override
	public void scriptSet(Object sender) {
	}

	@Override
	public String toPrintString() {
		return null;
	}

	@Override
	public String toPrintTitle() {
		return null;
	}

}
