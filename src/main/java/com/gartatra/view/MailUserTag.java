/*
 * Shows a read-only field of chosen users that opens a user-selection screen on tap, and keeps the
 * tag's value in step with the chosen users. draw parses defaultValue into the user list and
 * display text, then stores a serialized value. A tap builds a selection intent, single or
 * multiple by tagType, and starts it for a result. The result listener registered in the
 * constructor replaces the list, the display text and the value when a result with code 1 names
 * this tag's id. validator checks the value only when an input rule is set.
 */
package com.gartatra.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvevex.mobile.intent.IntentFactory;
import com.renvevex.mobile.shared.SelectUserInfo;
import com.renvevex.mobilecore.utils.FileUtil;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.utils.ValidatorUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MailUserTag extends Tag implements IValidator {
    private static final String TAG = "MailUserTag";
    /**
     * Users currently chosen: filled by getUserList in draw, passed to the selection intent on
     * each tap, and replaced by each matching selection result.
     */
    private ArrayList<SelectUserInfo> userList;
    private TextView userView;
    private String viewText;
    /**
     * Display text built by getUserList, each name followed by the separator; draw copies it into
     * the field.
     */
    StringBuffer textValue = new StringBuffer();
    /**
     * Selection mode: "1" asks for multiple users, and any other value, null included, asks for a
     * single user.
     */
    private String tagType;

    public MailUserTag(ActivityContext context) {
        super(context);
        // The listener filters results by view id, so a selection made for another tag does not
        // change this one.
        context.addActivityResultListener(new ActivityResultListenerImpl());
    }

    @Override
    public void draw(final ActivityBase activityBase,
                     ViewGroup parent,
                     int w) {
        // Rebuilds the list from defaultValue before storing the value, e.g. "{A,7}" gives the
        // value "{name:'A',id:'7'},".
        userList = getUserList(defaultValue);
        setValue(getNormalValue(userList, "id", "name"));

        LinearLayout layout = new LinearLayout(activityBase);
        // A negative width stacks the base tag's content above the field in a vertical layout;
        // otherwise the base draw gets a fixed width of 70 beside it.
        if (w < 0) {
            layout.setOrientation(LinearLayout.VERTICAL);
            super.draw(activityBase, layout, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            super.draw(activityBase, layout, 70);
        }

        userView = new EditText(activityBase);
        // With no focus and no cursor the field cannot be typed in, so a tap only opens the
        // picker.
        userView.setCursorVisible(false);
        userView.setFocusable(false);
        userView.setFocusableInTouchMode(false);
        userView.setSingleLine(true);
        userView.setEllipsize(TextUtils.TruncateAt.END);
        userView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        viewText = textValue.toString();
        // Blank text means nothing is chosen yet, so the placeholder prompt is shown instead.
        if (StringUtils.isNotBlank(viewText)) {
            userView.setText(viewText);
        } else {
            userView.setText("请选择...");
        }
        userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String selectUserType;
                    if ("1".equals(tagType)) {
                        selectUserType = "multiple";
                    } else
                        selectUserType = "single";
                    // The request code is 0; the listener matches on the result code and view id,
                    // not on this code.
                    Intent intent1 = IntentFactory.getInstance().getSelectUserDeptIntent(activityBase, "selectuser", userList, id_2, selectUserType, null);
                    // A null intent means the picker cannot be opened, and the tap does nothing.
                    if (intent1 != null) {
                        activityBase.startActivityForResult(intent1, 0);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    FileUtil.saveLog("MailUserTag：请求选人界面出错。\r\n" + ex.getMessage());
                }
            }
        });
        layout.addView(userView);

        parent.addView(layout, new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Parses entries of the form "{name,id}": text before the first comma is the name and the rest
     * is the id, so "{A,7}{B,9}" gives two users and appends "A、B、" to textValue. An entry with no
     * comma gets an empty id, and blank input gives an empty list.
     */
    private ArrayList<SelectUserInfo> getUserList(String defaultValue) {
        ArrayList<SelectUserInfo> userList = new ArrayList<SelectUserInfo>();
        try {
            if (StringUtils.isNotBlank(defaultValue)) {
                // When no brace pair is found this array is null, the loop throws, and the catch
                // returns the list as it stands, which is empty.
                String[] userinfo = StringUtils.substringsBetween(defaultValue, "{", "}");
                for (String user : userinfo) {
                    String userName = StringUtils.substringBefore(user, ",");
                    String userId = StringUtils.substringAfter(user, ",");
                    SelectUserInfo selectUserInfo = new SelectUserInfo(userId, userName);
                    userList.add(selectUserInfo);
                    textValue.append(userName + "、");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userList;
    }

    private class ActivityResultListenerImpl implements ActivityContext.ActivityResultListener {

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (resultCode) {
                // result from the user selection screen
                case 1:
                    // The chosen users come in a bundle under this extra key, together with the id
                    // of the view that asked for them.
                    Bundle bundle = data.getBundleExtra("capinfo.intent.extra.data");
                    String viewId = bundle.getString("viewId");
                    if (getId().equals(viewId)) {
                        ArrayList<SelectUserInfo> tempUserList = bundle.getParcelableArrayList("userList");
                        // A missing list clears the selection rather than keeping the old one.
                        if (tempUserList != null) {
                            userList = tempUserList;
                        } else {
                            userList = new ArrayList<SelectUserInfo>();
                        }

                        // Unlike textValue, getViewTexts puts no separator after the last name.
                        viewText = getViewTexts(userList);
                        userView.setText(viewText);
                        setValue(getNormalValue(userList, "id", "name"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void scriptSet(Object value) {

    }

    /**
     * Serializes each user as "{name:'A',id:'7'}," with a comma after every entry, the last one
     * included; an empty list gives an empty string.
     */
    private String getNormalValue(List<SelectUserInfo> userList, String idTag, String nameTag) {
        StringBuilder strBuilder = new StringBuilder();
        for (SelectUserInfo user : userList) {
            strBuilder.append("{" + nameTag + ":'" + user.getUserName() + "'," + idTag + ":'" + user.getUserId() + "'},");
        }
        return strBuilder.toString();
    }

    /**
     * Joins the names with the separator, e.g. A and B give "A、B"; an empty list gives an empty
     * string.
     */
    private String getViewTexts(List<SelectUserInfo> userList) {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < userList.size(); i++) {
            if (i == userList.size() - 1) {
                strBuilder.append(userList.get(i).getUserName());
            } else {
                strBuilder.append(userList.get(i).getUserName() + "、");
            }
        }
        return strBuilder.toString();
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

    @Override
    public boolean validator(Context context)
    {
        boolean result = false;
        if (StringUtils.isNotEmpty(inputValidator))
        {
            result = ValidatorUtils.inputValidator(inputValidator, context, value);
        }else
            result = true;

        return result;
    }

    public String getTagType() {
        return this.tagType;
    }

    public void setTagType(String tagType) {
      this.tagType = tagType;
    }
}
