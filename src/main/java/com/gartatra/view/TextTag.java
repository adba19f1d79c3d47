/*
 * Single-line text field whose title and EditText share one LinearLayout. draw applies
 * placeholder, value and the readonly flag, a max-length input filter parsed from inputValidator,
 * a script run when focus leaves the field if action is set, and a watcher that copies every edit
 * back into value. At the end of draw the current value is saved as defaultValue, which
 * compareValue later uses to report user edits. validator checks inputValidator, optionally
 * together with a related SelectMRTag named by contactId. setValue and scriptSet push text into
 * the widget once it exists.
 */
package com.gartatra.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.script.ScriptException;
import com.gartatra.utils.StyleUtils;
import com.gartatra.utils.ValidatorUtils;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class TextTag extends Tag implements IValidator {

    private EditText editText;
    private boolean readonly;
    private String contactId;
    private String placeholder;
    /**
     * Kept so validator can look up the related tag by its id.
     */
    private ActivityContext activityContext;

    public TextTag(ActivityContext activityContext) {
        super(activityContext);
        this.activityContext = activityContext;
    }

    protected String inputValidator;

    @Override
    public void draw(final ActivityBase activityBase, final ViewGroup parent, int w) {
        final LinearLayout layout = new LinearLayout(activityBase);
        // A negative width, such as MATCH_PARENT or WRAP_CONTENT, stacks the title above the
        // field; otherwise the title is fixed at 70 wide beside it.
        if (w < 0) {
            layout.setOrientation(LinearLayout.VERTICAL);
            super.draw(activityBase, layout, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            super.draw(activityBase, layout, 70);
        }

        editText = new EditText(activityBase);
        editText.setHint(placeholder);
        editText.setText(value);

        // Read-only blocks the cursor and focus, but setValue can still change the text.
        if (readonly) {
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
        // The filter re-parses inputValidator on every edit. Returning null accepts the input.
        // Returning dest.subSequence(dstart, dend) puts back the text being replaced, which
        // rejects the whole edit rather than truncating it. Example with max 5: dest "abcd" plus
        // typed "xy" gives 4 + 2 > 5, so nothing is inserted. dest.length() includes any selected
        // range being replaced, so replacing a selection near the limit can also be refused.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence s = null;
                Map<String, String> val = ValidatorUtils.initValidator(inputValidator);
                Integer maxLength = 0;
                Object obj;
                // If "max" is present but not numeric, parseInt throws inside the filter.
                if (val.containsKey("max")) {
                    obj = val.get("max");
                    if (obj instanceof String) {
                        maxLength = Integer.parseInt((String) obj);
                    }
                } else {
                    maxLength = 0;
                }
                // Deletions have an empty source and always pass; a max of zero or less disables
                // the limit.
                if (maxLength > 0 && source.length() >= 1) {
                    if (dest.length() + source.length() > maxLength) {
                        s = dest.subSequence(dstart, dend);
                    }
                }
                return s;
            }
        }});

        if (StringUtils.isNotEmpty(action)) {
            // Only a focus loss triggers the script; script errors are printed and then ignored.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focus) {
                    if (!focus) {

                        try {
                            executeScript(action, activityBase);
                        } catch (ScriptException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps value in step with the widget so that validator and compareValue see typed
                // text.
                value = editable.toString();
            }
        });
        addStyle(editText, styles);

        layout.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        parent.addView(layout, new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The baseline is taken after setText, so it matches what is first displayed.
        defaultValue = value ;
    }

    @Override
    public void setAction(String action) {
        super.setAction(action);
    }

    @Override
    public void setValue(String value) {
        // Before draw there is no widget, so only the field is stored and draw shows it later.
        this.value = value;
        if (editText != null) {
            editText.setText(value);
        }
    }

    @Override
    public String getInputValidator() {
        return inputValidator;
    }

    @Override
    public void setInputValidator(String inputValidator) {
        this.inputValidator = inputValidator;
    }


    public boolean isReadonly() {
        return readonly;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    /**
     * 脚本引擎设置该对象的值
     *
     * @param value 设置值
     */
    public void scriptSet(Object value) {
        // A null argument clears the field to an empty string instead of failing.
        if (value != null) {
            setValue(value.toString());
        } else {
            setValue("");
        }
    }

    /**
     * Result by case. With contactId pointing at a SelectMRTag and both validators set, the field
     * passes if either tag's quiet check passes; otherwise the Context overload for this field
     * decides. If either validator is empty, or the related object is missing or is not a
     * SelectMRTag, it passes. Without contactId, an empty inputValidator passes and anything else
     * goes to the Context overload.
     */
    public boolean validator(Context context) {
        boolean result = false;
        //关联互斥检测标识
        if (StringUtils.isNotBlank(contactId)) {
            Object tag = activityContext.getObject(contactId);
            if (tag instanceof SelectMRTag) {
                SelectMRTag selectMRTag = (SelectMRTag) tag;
                //检测输入校验
                if (StringUtils.isNotEmpty(inputValidator) && StringUtils.isNotEmpty(selectMRTag.getInputValidator())) {
                    if (ValidatorUtils.inputValidator(selectMRTag.getInputValidator(), selectMRTag.getValue()) ||
                            ValidatorUtils.inputValidator(inputValidator, value)) {
                        result = true;
                    } else {
                        if (ValidatorUtils.inputValidator(inputValidator, context, value)) {
                            result = true;
                        }
                    }
                } else {
                    result = true;
                }
            } else {
                result = true; //关联控件不存在时不做校验
            }
        } else {
            if (StringUtils.isNotEmpty(inputValidator)) {
                if (ValidatorUtils.inputValidator(inputValidator, context, value)) {
                    result = true;
                }
            } else {
                result = true;
            }

        }
        return result;
    }

    @Override
    public void addStyle(View view, Map<String, String> styles) {

        // CENTER_VERTICAL is the default. An align style replaces it entirely, because setGravity
        // overwrites rather than combines.
        super.addStyle(view, styles);
        ((TextView) view).setGravity(Gravity.CENTER_VERTICAL);
        if (styles != null) {
            String fontSize = styles.get("fontsize");
            int defaultSize = 15;
            // A missing or unparsable fontsize keeps 15, which setTextSize treats as scaled
            // pixels.
            try {
                defaultSize = Integer.parseInt(fontSize);
            } catch (Exception e) {
            }
            ((TextView) view).setTextSize(defaultSize);

            if (styles != null && StringUtils.isNotEmpty(styles.get("background"))) {  //背景设置
                String background = styles.get("background");
                if (StringUtils.isNotEmpty(background)) {
                    StyleUtils.setBackground((TextView) view, background);
                }
            }

            // Matching is case-insensitive. Any other align value keeps CENTER_VERTICAL.
            String align = styles.get("align");
            if (StringUtils.isNotEmpty(align) && align.equalsIgnoreCase("center")) {
                ((TextView) view).setGravity(Gravity.CENTER_HORIZONTAL);
            } else if (StringUtils.isNotEmpty(align) && align.equalsIgnoreCase("right")) {
                ((TextView) view).setGravity(Gravity.RIGHT);
            } else if (StringUtils.isNotEmpty(align) && align.equalsIgnoreCase("left")) {
                ((TextView) view).setGravity(Gravity.LEFT);
            }
        }
    }

    @Override
    public String toPrintString() {
        return "" ;
    }

    @Override
    public String toPrintTitle() {
        return "" ;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public boolean compareValue() {
         boolean compareFlage = false ;
         // Reports a change only when both strings exist and differ after trimming, so "abc "
         // against "abc" counts as unchanged.
         if(defaultValue != null && value != null && !defaultValue.trim().equals( value.trim() ))
         {
            compareFlage = true ;
         }
         return compareFlage ;
    }
}
