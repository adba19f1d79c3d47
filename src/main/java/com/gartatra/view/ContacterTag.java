/*
 * Draws a titled contact button from a layout resource. On touch-up it parses userid, looks the
 * user up in the contacts database through the static getUsers, and either starts
 * ContacterActivity with the mobile number and a screen position or shows a toast. Touch-down and
 * touch-up swap the button background. The listener uses the context stored by draw, so draw must
 * run before any touch.
 */
package com.gartatra.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.shared.ContactsDBHelper;
import com.renvevex.mobile.shared.OrgUserFeed;
import com.renvevex.mobile.shared.UserItem;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.activity.ContacterActivity;

import org.apache.commons.lang.StringUtils;

public class ContacterTag extends Tag {
	
	/**
	 * Static, so the lookup result is shared across all instances. It is cleared on each tap, so a
	 * blank userId or a failed lookup yields no number.
	 */
	private static UserItem userItem=null;
	View.OnTouchListener OnClickListenterImp = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_UP){
				v.setBackgroundResource(R.drawable.dynamic_contacter_btn_bg);
				
				// Example: userid "{42:abc}" gives userId "42" and userName "abc". If either
				// separator is missing, substringBetween returns null, the blank check below skips
				// the lookup, and the toast appears.
				userId = StringUtils.substringBetween(userid, "{", ":");
				userName = StringUtils.substringBetween(userid, ":", "}");
				
				int[] location  = new int[2] ;
				
				v.getLocationOnScreen(location);
				
				Bundle bundle_popupWindow = new Bundle();
				// When the view's screen y is 0, the raw touch point is passed instead of the
				// view's position.
				if(location[1] == 0){
					bundle_popupWindow.putInt("location_x", (int) event.getRawX());
					bundle_popupWindow.putInt("location_y", (int) event.getRawY());
				}else{
					bundle_popupWindow.putInt("location_x",  location[0]);
					bundle_popupWindow.putInt("location_y",  location[1]);
				}
				
									
				userItem = null;
				if(StringUtils.isNotBlank(userId)){
					getUsers(userId);
				}
				
				if(userItem != null && StringUtils.isNotBlank(userItem.getMobile())){
					bundle_popupWindow.putString("mobileNum", userItem.getMobile());
					//跳转
					Intent intent_popupWindow = new Intent(context,ContacterActivity.class);
					intent_popupWindow.putExtras(bundle_popupWindow);
					context.startActivity(intent_popupWindow);
				}else{
					Toast.makeText(context, "电话号码不存在或无效!", Toast.LENGTH_SHORT).show();
				}
			}else if(event.getAction() == MotionEvent.ACTION_DOWN){
				v.setBackgroundResource(R.drawable.dynamic_contacter_btn_bg_s);
			}
			// Consuming every event, including ACTION_DOWN, keeps the following ACTION_UP coming
			// to this listener.
			return true;
		}
		
	};
	private RelativeLayout button;
	private TextView textView;
	private ActivityBase context;
	LinearLayout linearLayout;
	private String userId;
	private String userName;
	private String userid;
	private OrgUserFeed root=null;

	public ContacterTag(ActivityContext context) {
		super(context);
	}

	@Override
	public void draw(ActivityBase context, ViewGroup parent, int w) {
		// Kept for the touch listener, which needs it for startActivity and the toast.
		this.context=context;
		linearLayout = (LinearLayout) context.getLayoutInflater().inflate(R.layout.dynamic_contacter,null);		
		textView = (TextView) linearLayout.findViewById(R.id.contacterTextView);
		
		textView.setText(title);
		
		button = (RelativeLayout) linearLayout.findViewById(R.id.contacterButton);
		
		button.setOnTouchListener(OnClickListenterImp);
		parent.addView(linearLayout, new ViewGroup.LayoutParams(w, -2));
	}
	
	/**
	 * Sets the static userItem only when the database connection opens; otherwise it keeps the
	 * null set just before the call.
	 */
	public static void getUsers(String userId){
		ContactsDBHelper dbHelper = new ContactsDBHelper();
		if(dbHelper.dbConnection()){
			userItem = dbHelper.getUserByUserId(userId);
			dbHelper.close();
		}
	}
	

	@Override
	public void scriptSet(Object value) {
		
	}

	@Override
	public String toPrintString() {
		return null;
	}

	@Override
	public String toPrintTitle() {
		return null;
	}
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public boolean compareValue() {
		// No editable value, so it never reports a change.
		return false;
	}
	

}
