/*
 * Keeps one shared search setup: a result URL prefix, a hint and a target activity. initSearchUrl
 * sets these values, and initSearchView attaches them to an activity's search field. initSearchUrl
 * must run first, because the listener reads searchUrl and targetClass when the user submits.
 * Submitting non-blank text starts the target activity titled "搜索结果", with the encoded text
 * appended to the prefix.
 */
package capinfo.mobile.fuwu.view.servicer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import gsp.zxqy.R;

import org.apache.commons.lang.StringUtils;

public class ServicerSearchView {
	private static final String	KEY_TITLE	= "title";
	private static final String	TITLE	= "搜索结果";
	/** 搜索URL */
	private String				searchUrl;
	/** 搜索框提示词 */
	private String				hintMessage;
	
	private Class targetClass;
	/**
	 * Created on the first getInstance call. A later initSearchUrl from any screen changes what
	 * earlier listeners send, because they read the fields at submit time.
	 */
	private static ServicerSearchView ssv;
	
	public static ServicerSearchView getInstance(){
		if(ssv==null){
			ssv=new ServicerSearchView();
		}
		return ssv;
	}
	
	public void initSearchUrl(String url,Class mTargetClass, String mHintMessage){
		// The search text is appended URL-encoded; "a?b=1" becomes "a?b=1&title=", so the
		// URL must already carry a query string.
		searchUrl = url + "&" + KEY_TITLE + "=";
		hintMessage = mHintMessage;
		this.targetClass=mTargetClass;
	}

	public void initSearchView(final Activity mActivity) {
		final EditText searchEt = (EditText) mActivity.findViewById(R.id.et_search_body_input);
		searchEt.setHint(hintMessage);
		// Clears text left from the field's previous binding.
		searchEt.setText("");
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Accepts either the IME search action or an Enter key; the null check covers IME
				// actions, which may arrive with no key event.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String searchStr = searchEt.getText().toString();
					// Blank input, empty or whitespace only, starts nothing but still returns
					// handled, so the action is consumed.
					if (StringUtils.isBlank(searchStr)) {
					} else {
						Intent intent = new Intent(mActivity, targetClass);
						intent.putExtra("name", TITLE);
						intent.putExtra("weburl", searchUrl + Uri.encode(searchStr));
						intent.putExtra("capinfo.intent.extra.SHOWITEM", false);
						mActivity.startActivity(intent);
					}
					handled = true;
				}
				return handled;
			}
		});
	}
	
	public String getSearchUrl(){
		return searchUrl;
	}

}
