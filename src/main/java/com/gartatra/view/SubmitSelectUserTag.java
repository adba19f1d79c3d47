/*
 * Adds a submit action that first asks for users, then posts their ids together with other fields'
 * values to the form address. draw wires either the title bar's rightButton or an extra button in
 * submitLayout to startSelectUser, which opens multi-user selection. When the selection returns,
 * the listener fills submitParames and starts submitThread, which sends the HTTP request off the
 * main thread. The handler then closes the progress dialog and passes the response to showResult.
 * The selecting flag and the result field carry state between these steps.
 */
package com.gartatra.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvevex.mobile.intent.IntentFactory;
import com.renvevex.mobile.shared.SelectUserInfo;
import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobilecore.utils.ActivityManager;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobilenet.utils.network.http.impl.HttpRequest;
import com.renvevex.mobile.utils.Constants;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.parser.Parser;
import com.gartatra.parser.XMLSaxParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择人员后，将所选人员ID与指定控件的值一起提交到form地址
 */
public class SubmitSelectUserTag extends Tag {
	private ActivityContext activityContext;
	private List<NameValuePair> submitParames;
	private String parames;
	private String form;
	private ActivityBase activityBase;
	/**
	 * Request code for the selection screen; together with selecting, it separates this tag's
	 * result from others delivered through the shared ActivityContext.
	 */
	private static final int REQUEST_CODE = 1000;
	private boolean selecting;
	private ProgressDialog progressDialog;
	/**
	 * title and name are held in these fields, which the overridden getters and setters read and
	 * write.
	 */
	private String name;
	private String title;
	/**
	 * Response body written by the worker thread and read on the main thread by the handler; it
	 * keeps its earlier value if a request fails.
	 */
	private String result;
	public SubmitSelectUserTag(ActivityContext activityContext) {
		super(activityContext);
		this.submitParames = new ArrayList<NameValuePair>();
		this.activityContext = activityContext;
		activityContext.addActivityResultListener(new ActivityResultListenerImpl());
	}

	@Override
	public void draw(final ActivityBase activityBase, ViewGroup parent, int w) {
		this.activityBase = activityBase;
		// NumberUtils.toInt turns a missing or non-numeric submitNum into 0, so only a count above
		// 1, such as "2", takes the extra-button path.
		String submitNum = this.activityContext.getProperty("submitNum");
		Button rightButton = (Button) this.activityContext.getObject("rightButton");
		// Without a rightButton in the context nothing is wired, and the action cannot start.
		if(rightButton!=null){
			rightButton.setVisibility(View.VISIBLE);
			if(1 <NumberUtils.toInt(submitNum)){
				rightButton.setText("操作");
				// With several submit actions, the title bar button gets a generic label and this
				// tag adds its own full-width button to submitLayout, 10 px below the previous
				// one.
				Button btn = new Button(activityBase);
				btn.setTextSize(30);
				btn.setText(title);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startSelectUser();					
					}
				});
				LinearLayout layout = (LinearLayout) this.activityContext.getObject("submitLayout");
				layout.setHorizontalGravity(Gravity.RIGHT);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 10, 0, 0);
				layout.addView(btn,lp);
			}else{
				rightButton.setText(title);
				rightButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startSelectUser();					
					}
				});
			}
		}
	}

	private void startSelectUser(){
		try {
			// No preselected users and always multiple choice; the result is matched by
			// REQUEST_CODE and by the tag that started the selection.
			Intent intent = IntentFactory.getInstance().getSelectUserDeptIntent(activityBase, "selectuser", null, id_2, "multiple",null);	
			// Set before launching; the listener clears it when a result with REQUEST_CODE
			// arrives.
			selecting = true;
			activityBase.startActivityForResult(intent,REQUEST_CODE);

		} catch (Exception e) {
			e.printStackTrace();
			FileUtil.saveLog(e.getMessage());
		}
	}
	
	private final int SHOW_RESULT = 1001;
	/**
	 * Bound to the main looper so that the dialog, toast and activity changes in showResult run on
	 * the UI thread, although the message comes from the worker.
	 */
	Handler myHander = new Handler(Looper.getMainLooper()){  
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case SHOW_RESULT:
					if(progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					showResult(activityBase,result);
					break;
				default:
					break;
			}
		};
	};
	private void submitThread(){
		Thread thread = new Thread(){
			@Override
			public void run() {
				try {					
					// The network request runs off the main thread, and its response stream is
					// read fully as UTF-8 text.
					result = IOUtils.toString(HttpRequest.request(form, submitParames, "UTF-8", activityBase));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent whether or not the request failed, so the progress dialog is always
				// dismissed.
				myHander.sendEmptyMessage(SHOW_RESULT);
			}
		};
		thread.start();		
	}
	
	private void showResult(Context context, String result) {
		// A fresh ActivityContext receives the parsed response, kept apart from the page's own
		// context.
		ActivityContext actcon = new ActivityContext();
		if (result != null) {
			System.out.println(result);
			Parser parser = new XMLSaxParser();
			parser.parse(result, actcon);
			// Only the first root element is checked: SuccessTag sets DYNAMIC_RESULTCODE and
			// closes the activity, and ErrorTag shows its value as a toast; other roots and a null
			// result do nothing.
			if(actcon.hasRootObjects()){
				Item item = actcon.nextRoot();
				if(item instanceof SuccessTag){
					activityBase.setResult(Constants.DYNAMIC_RESULTCODE);
					ActivityManager.getInstance().popActivity((Activity) context);								
				}else if(item instanceof ErrorTag){
					Toast.makeText(context, ((ErrorTag)item).getValue(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void scriptSet(Object value) {
	}	
	
	@Override
	public boolean compareValue() {
		return false;
	}

	@Override
	public String toPrintString() {
		return null;
	}

	@Override
	public String toPrintTitle() {
		return null;
	}

	private class ActivityResultListenerImpl implements ActivityContext.ActivityResultListener{

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {			
			// The flag is cleared on any result with the matching code, cancelled ones included,
			// so a later result is ignored until the next selection starts.
			boolean mine = selecting && requestCode == REQUEST_CODE;
			if(mine){
				selecting = false;
			}
			if(resultCode == 1 && mine){
				ArrayList<SelectUserInfo> tempUserList = data.getBundleExtra("capinfo.intent.extra.data").getParcelableArrayList("userList");
				if(tempUserList !=null && tempUserList.size() > 0){
					// Ids are joined with a trailing comma: users 7 and 9 give "7,9,", which is
					// sent under this tag's name.
					StringBuffer userIds = new StringBuffer();
					for(SelectUserInfo user : tempUserList){
							userIds.append(user.getUserId()+",");
					}
					// submitParames is cleared so only the current selection's pairs are sent.
					submitParames.clear();
					submitParames.add(new BasicNameValuePair(name, userIds.toString()));
					
					// parames lists other tags' ids separated by ";"; blank entries are skipped,
					// so "a;;b" reads a and b. Tags missing from the context, or with a null
					// value, add nothing.
					String[] tagIds = parames.split(";");
					for(String key : tagIds){
						if(StringUtils.isNotBlank(key)){
							Tag tag = (Tag) activityContext.getObject(key);
							if(tag!=null && tag.getValue()!=null){
								submitParames.add(new BasicNameValuePair(tag.getName(),tag.getValue()));
							}						
						}
					}
					progressDialog = MSCUtil.getProgressDialog(activityBase, null, null);
					progressDialog.show();
					submitThread();
				}else{
					// A selection with no users shows a toast and submits nothing.
					Toast.makeText(activityBase, "还没有选择人员！", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		}
		
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public String getParames() {
		return parames;
	}

	public void setParames(String parames) {
		this.parames = parames;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

}
