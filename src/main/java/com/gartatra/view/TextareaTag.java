/*
 * Multi-line text field backed by a PhraseEditText. OptionTag children added through addItem are
 * handed to the editor as phrases, in insertion order, when draw runs. draw builds the same
 * title-plus-input layout as the single-line field, runs the action script when focus leaves,
 * mirrors typing into value, and saves value as defaultValue for compareValue. validator passes
 * when inputValidator is empty or when the Context overload of ValidatorUtils.inputValidator
 * accepts the value.
 */
package com.gartatra.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.customcontrol.PhraseEditText;
import com.gartatra.script.ScriptException;
import com.gartatra.utils.ValidatorUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TextareaTag extends Tag implements Container<OptionTag>, IValidator {
    private static final String TAG = "TextareaTag";
    private List<OptionTag> items = new ArrayList<OptionTag>();
    private PhraseEditText phraseEdit;
    private ActivityContext activityContext;
    public TextareaTag(ActivityContext activityContext) {
        super(activityContext);
        this.activityContext = activityContext;
    }

    private String inputValidator;

    @Override
    public void draw(final ActivityBase context, ViewGroup parent, int w) {
        LinearLayout layout = new LinearLayout(context);
        // A negative w stacks the title above the editor; otherwise the title gets a fixed width
        // of 70.
        if (w < 0) {
            layout.setOrientation(LinearLayout.VERTICAL);
            super.draw(context, layout, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            super.draw(context, layout, 70);
        }
        phraseEdit = new PhraseEditText(context);
        phraseEdit.setText(value);
        // Phrases are read only here, so options added after draw are not offered until the field
        // is drawn again.
        for (OptionTag item : items) {
            phraseEdit.addPhrase( item.getValue() );
        }
        if (StringUtils.isNotEmpty(action)) {
            // Script errors raised on focus loss are printed and swallowed.
            phraseEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focus) {
                    if (!focus) {
                        try {
                            executeScript(action, context);
                        } catch (ScriptException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        phraseEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit overwrites value, so validator and compareValue read what the user
                // typed.
                value = editable.toString();
            }
        });
        layout.addView(phraseEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.addView(layout, new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The baseline is recorded after setText, so an untouched field compares as unchanged.
        defaultValue = value ;
    }

    @Override
    public boolean validator(Context context) {
        // Reads as "no validator, or the validator accepts the value".
        return !StringUtils.isNotEmpty(inputValidator) || ValidatorUtils.inputValidator(inputValidator, context, value);
    }

    @Override
    public void setAction(String action) {
        super.setAction(action);
    }

    @Override
    public void setValue(String value) {
        this.value = value;
        // Before draw only the field is stored; draw then copies it into the editor.
        if (phraseEdit != null) {
            phraseEdit.setText(value);
        }
    }

    @Override
    public void addItem(OptionTag optionTag) {
        // The parent link is set before storing, so every stored option knows its container.
        optionTag.setParent(this);
        items.add(optionTag);
    }

    @Override
    public void scriptSet(Object value) {
        // A null argument becomes an empty string instead of failing.
        if (value != null) {
            setValue(value.toString());
        } else {
            setValue("");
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

    public String getInputValidator() {
        return inputValidator;
    }

    @Override
    public void setInputValidator(String inputValidator) {
        this.inputValidator = inputValidator;
    }

    @Override
    public boolean compareValue() {
        boolean compareFlage = false ;
        // True only when both values exist and differ after trimming.
        if(defaultValue != null && value != null && !defaultValue.trim().equals( value.trim() ))
        {
            compareFlage = true ;
        }
        return compareFlage ;
    }
}
