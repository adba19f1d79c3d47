/*
 * Time-of-day field shown as a title beside a button labelled with the formatted time. Tapping the
 * button opens a 24-hour TimePickerDialog, and the chosen hour and minute flow through the shared
 * calendar into setValue. calendar supplies the picker's starting time and is the value
 * compareValidator compares against another TimeTag's calendar. getValue reads the button text,
 * and show and hide act on the layout, so all three depend on draw having run.
 */
package com.gartatra.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvevex.mobile.utils.MSCUtil;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.script.VisiableAware;
import com.gartatra.utils.ValidatorUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;

public class TimeTag extends Tag implements VisiableAware ,IValidator{
    protected String format;
    /**
     * Starts at the time of construction; draw uses it to fill an empty value.
     */
    protected Calendar calendar = Calendar.getInstance();
    protected String inputValidator;

    private Button timeButton;
    private LinearLayout layout;
    /**
     * Hides the inherited view field. This TextView is always added, even when the title is empty.
     */
    private TextView view;
    protected String compareValidator;

    public TimeTag(ActivityContext context) {
        super(context);
    }

    @Override
    public void draw(ActivityBase context, ViewGroup parent, int w) {
        // An empty value is replaced by the calendar's current time in the active format.
        if (StringUtils.isEmpty(value)) {
            Log.e("","=="+getFormat());
            value = DateFormatUtils.format(calendar, getFormat());
        }
        layout = new LinearLayout(context);
        if (w < 0) {
            layout.setOrientation(LinearLayout.VERTICAL);
        }
        view = new TextView(context);
        view.setText(title);

        // The title is always 70 wide, whatever w is.
        layout.addView(view, new LinearLayout.LayoutParams(70,ViewGroup.LayoutParams.WRAP_CONTENT));
        timeButton = new Button(context);
        timeButton.setClickable(true);
        timeButton.setFocusable(false);
        timeButton.setText(value);
        // Built once per draw, taking the calendar's hour and minute at that moment as its
        // starting point.
        final TimePickerDialog pickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Only hour and minute change; the date and seconds already in calendar stay as
                // they were.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                setValue(DateFormatUtils.format(calendar, getFormat()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.show();
            }
        });
        layout.addView(timeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        parent.addView(layout, new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
        defaultValue = value ;
    }

    @Override
    public void setAction(String action) {
        super.setAction(action);
    }

    @Override
    public String getValue() {
        // Reads the button's label, so calling this before draw fails on the unset button.
        return timeButton.getText().toString();
    }

    @Override
    public void setValue(String value) {
        this.value = value;
        if (timeButton != null) {
            timeButton.setText(value);
        }
        // If parsing fails, calendar keeps its previous time while value holds the unparsable
        // text.
        if (StringUtils.isNotEmpty(this.value)) {
            try {
                calendar.setTime(DateUtils.parseDate(value, new String[]{getFormat()}));
            } catch (ParseException e) {
            }
        } else {
            // An empty value is reset to now and formatted, then parsed back so that calendar
            // holds exactly what the text shows. With HH:mm, a time of 14:30:45 becomes 14:30 on
            // the parser's default date.
            calendar.setTimeInMillis(System.currentTimeMillis());
            this.value = DateFormatUtils.format(calendar, getFormat());
            try {
                calendar.setTime(DateUtils.parseDate(this.value, new String[]{getFormat()}));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    public String getFormat() {
        if (StringUtils.isEmpty(format)) {
            // Default "HH:mm" is the 24-hour clock, matching the picker, so 14:30 shows as 14:30.
            format = "HH:mm";
        }
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public String getInputValidator() {
        return inputValidator;
    }

    @Override
    public void setInputValidator(String inputValidator) {
        this.inputValidator = inputValidator;
    }

    public String getCompareValidator() {
        return compareValidator;
    }

    public void setCompareValidator(String compareValidator) {
        this.compareValidator = compareValidator;
    }

    public void scriptSet(Object value) {
        // The argument must be a Date, or the cast throws.
        calendar.setTime((Date) value);
        // Formatting with the active pattern keeps value and the button label consistent with
        // calendar.
        this.value = DateFormatUtils.format(calendar, getFormat());
        if (timeButton != null) {
            timeButton.setText(this.value);
        }
    }

    @Override
    public void show() {
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // INVISIBLE keeps the row's space in the form rather than collapsing it.
        layout.setVisibility(View.INVISIBLE);
    }
    @Override
    public boolean validator(Context context) {

        // Both checks must pass, and each one is skipped when its validator string is empty.
        return (!StringUtils.isNotEmpty(inputValidator) || ValidatorUtils.inputValidator(inputValidator, context, value)) &&
                (!StringUtils.isNotEmpty(compareValidator) ||  compareValidator(this.compareValidator,context));
    }

    private boolean compareValidator(String compareValidator, Context context) {
        // Needs all three keys (desID, operateor, onerror); if any is empty the check passes
        // without comparing.
        Map<String, String> valInput = ValidatorUtils.initValidator(compareValidator);
        String desID, operateor, onerror;
        if (valInput != null && !valInput.isEmpty()) {
            desID = valInput.get("desID");
            operateor = valInput.get("operateor");
            onerror = valInput.get("onerror");
            if (StringUtils.isNotEmpty(desID) && StringUtils.isNotEmpty(operateor) && StringUtils.isNotEmpty(onerror)) {
                // The id is resolved through the shared context. An object that is not a TimeTag
                // makes the cast throw, while a missing one lets the check pass.
                final TimeTag desTag = (TimeTag) this.context.getObject(desID);
                // The comparison works on the two calendars, not on the text values. On failure
                // the onerror text is shown in a dialog and the field is rejected.
                if ( desTag!= null  && !ValidatorUtils.validate( operateor ,calendar, desTag.calendar )) {
                    Log.e("","=onerror="+onerror);
                    MSCUtil.showDialog(context, "错误", onerror);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public String toPrintString() {
        return "" ;
    }

    @Override
    public String toPrintTitle() {
        return "" ;
    }

    @Override
    public boolean compareValue() {
       boolean compareFlage = false ;
       // Compares the value field, not the button text; it is true only when both strings exist
       // and differ after trimming.
       if(defaultValue != null && value != null && !defaultValue.trim().equals( value.trim() ))
       {
           compareFlage = true ;
       }
       return compareFlage ;

    }
}
