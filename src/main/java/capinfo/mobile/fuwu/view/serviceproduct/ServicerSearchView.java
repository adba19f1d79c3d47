/*
 * Holds one shared search setup (base URL, hint and target Activity class) and binds it to a
 * search field in a given Activity, launching the target with the encoded query on submit.
 * initSearchUrl must run before initSearchView, since the hint is read at binding time. The URL
 * and target are read only when a search fires, so a later initSearchUrl changes where an already
 * bound field searches.
 */
package capinfo.mobile.fuwu.view.serviceproduct;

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
    /**
     * Created lazily by getInstance and shared by every caller, so the list screens overwrite each
     * other's settings.
     */
    private static ServicerSearchView ssv;
    private static final String KEY_TITLE = "title";
    private static final String TITLE = "搜索结果";

    private String searchUrl;
    private String hintMessage;
    private Class targetClass;

    public static ServicerSearchView getInstance() {
        if (ssv == null) {
            ssv = new ServicerSearchView();
        }
        return ssv;
    }

    public void initSearchUrl(String url, Class mTargetClass, String mHintMessage) {
        // The query term is appended later. For example, "a?x=1" becomes "a?x=1&title=", so the
        // base URL must already contain a query string, and the term is added URL-encoded.
        this.searchUrl = url + "&" + KEY_TITLE + "=";
        this.hintMessage = mHintMessage;
        this.targetClass = mTargetClass;
    }

    public void initSearchView(final Activity mActivity) {
        final EditText searchEt = (EditText) mActivity.findViewById(R.id.et_search_body_input);
        searchEt.setHint(this.hintMessage);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isChanged = false;

                // Fires on the keyboard's search action or an Enter key event; blank input is
                // consumed without launching, and with searchUrl "a?x=1&title=" and input "tea
                // cup" the target gets "a?x=1&title=tea%20cup".
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String searchStr = searchEt.getText().toString();
                    if (StringUtils.isBlank(searchStr)) {
                        isChanged = true;
                    } else {
                        searchEt.setText("");
                        Intent intent = new Intent(mActivity, targetClass);
                        intent.putExtra("name", TITLE);
                        intent.putExtra("weburl", searchUrl + Uri.encode(searchStr));
                        intent.putExtra("capinfo.intent.extra.SHOWITEM", false);
                        mActivity.startActivity(intent);
                        isChanged = true;
                    }
                }
                // true consumes the action; any other action returns false and is left to default
                // handling.
                return isChanged;
            }
        });
    }

    public String getSearchUrl() {
        return this.searchUrl;
    }

}
