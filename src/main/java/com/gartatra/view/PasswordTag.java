/*
 * Renders a masked text field whose text is kept in value, enforces an optional maximum length
 * from the validator spec, and can run a script when the field loses focus. draw builds the
 * layout, wires an input filter, a focus listener and a text watcher, and then records the drawn
 * value in defaultValue. compareValue compares against that record. validator checks value against
 * inputValidator when one is set.
 */
package com.gartatra.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.script.ScriptException;
import com.gartatra.utils.ValidatorUtils;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PasswordTag extends Tag implements IValidator {

	private EditText text;

	protected String inputValidator;

	public PasswordTag(ActivityContext context) {
		super(context);
	}

	@Override
	public void draw(ActivityBase activityBase, ViewGroup parent, int w) {
		
		LinearLayout layout = new LinearLayout(activityBase);
		// A negative width gives a vertical layout and passes -2 to the base draw; any other width
		// passes 70.
		if (w < 0) {
			layout.setOrientation(LinearLayout.VERTICAL);
			super.draw(activityBase, layout, -2);
		} else {
			super.draw(activityBase, layout, 70);
		}
		text = new EditText(activityBase);
		text.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		text.setText(value);
		InputFilter[] filters = new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// The validator spec is parsed on every edit, so a change to inputValidator after
				// draw still applies. Without a max key, max stays 0 and nothing is limited.
				Map<String, String> val = ValidatorUtils
						.initValidator(inputValidator);
				Integer max = 0;
				if (val.containsKey("max")) {
					String temp = val.get("max");
					if (temp instanceof String) {
						max = Integer.parseInt(temp);
					}
				}
				// reject input that would exceed the configured maximum length
				if (max > 0 && source.length() >= 1) {
					// Returning the replaced part of dest discards the new text. For example, with
					// max 6 and 5 characters present, pasting 2 gives 7 > 6 and is refused.
					// Returning null keeps the input as typed.
					if ((dest.length() + source.length()) > max) {
						return dest.subSequence(dstart, dend);
					}
				}
				return null;
			}
		} };
		text.setFilters(filters);
		if (StringUtils.isNotEmpty(action)) {
			final ActivityBase context=activityBase;
			
			// The action script runs only when the field loses focus. A ScriptException is printed
			// and otherwise ignored.
			text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean focus) {
					if(!focus) {
							try {
								executeScript(action, context);
							} catch (ScriptException e) {
								e.printStackTrace();
							}
					}
				}
			});
		}
		text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable view) {
				// Keeps value in step with every edit, so typing and setValue both feed
				// compareValue and validator.
				value = view.toString();
			}
		});
		layout.addView(text, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		parent.addView(layout, new LinearLayout.LayoutParams(w,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		defaultValue = value;
	}

	@Override
	public void setAction(String action) {
		super.setAction(action);
	}

	@Override
	public void setValue(String value) {
		this.value = value;
		// Before draw there is no EditText, so only the field is set, and draw shows it later.
		if (text != null) {
			text.setText(value);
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

	@Override
	public void scriptSet(Object value) {
		if (value != null) {
			setValue(value.toString());
		} else {
			setValue("");
		}
	}

	@Override
	public boolean validator(Context context) {
		if (StringUtils.isNotEmpty(inputValidator)) {
			return ValidatorUtils.inputValidator(this.inputValidator, context,
					value);
		}
		return true;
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
		// A change counts only when both values are non-null and differ after trimming; for
		// example, "abc" against " abc " is no change.
		boolean compareFlage = false;
		if (defaultValue != null && value != null) {
			if (!defaultValue.trim().equals(value.trim())) {
				compareFlage = true;
			}
		}
		return compareFlage;

	}
	

}
