/*
 * Shows a title and value as styled text inside a relative layout sized from a dip height. draw
 * builds the layout and text view, then addStyle applies font size, colour, background and
 * alignment from the styles map. Anything missing or invalid falls back to the class defaults.
 * Once the tag is drawn, getValue reads the displayed text back, and setValue and scriptSet write
 * to the text view.
 */
package com.gartatra.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevex.mobile.utils.MSCUtil;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.utils.ColorUtils;
import com.gartatra.utils.StyleUtils;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MessageTag extends Tag {
    private static final String TAG = "MessageTag";
    public static final Integer DEFAULT_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final Float DEFAULT_FONTSIZE = 15.0f;
    public static final Integer DEFAULT_FONTCOLOR = Color.BLACK;
    public static final Integer DEFAULT_ALIGN = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    /**
     * Height in dip; the WRAP_CONTENT default is passed through without conversion.
     */
    private Integer  height = DEFAULT_HEIGHT;
    private Boolean singleLine = false;
    private TextView textView;
    private RelativeLayout layout;

    public MessageTag(ActivityContext context) {
        super(context);
    }

    @Override
    public void draw(ActivityBase context,
                     ViewGroup parent,
                     int w) {
        int rightPadding = MSCUtil.dipToPx(context, 5.0f);
        int leftPadding = MSCUtil.dipToPx(context, 11.0f);

        layout = new RelativeLayout(context);
        // Height is in dip, converted to pixels; the WRAP_CONTENT default is kept as it is. Width
        // leaves out the 11 dip left padding.
        layout.setLayoutParams(new ViewGroup.LayoutParams(w - leftPadding, DEFAULT_HEIGHT.equals(height) ? height : MSCUtil.dipToPx(context, height)));

        textView = new TextView(context);
        // Title and value are shown as one string, while setValue later shows the value alone.
        textView.setText(title + value);
        Log.e(TAG, title + "*******" + value + "******");
        // Single-line text scrolls as a marquee instead of wrapping.
        if (singleLine) {
            textView.setSingleLine(singleLine);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
        textView.setPadding(0, 0, rightPadding, 0);
        // Must come after both textView and layout exist, because addStyle works on those fields
        // rather than on its view argument.
        addStyle(textView, styles);

        layout.addView(textView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        parent.addView(layout);
    }

    @Override
    public String getValue() {
        // Before draw this returns the stored value; after draw it returns the displayed text,
        // which includes the title.
        return (textView != null) ? textView.getText().toString() : value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
        if (textView != null) {
            textView.setText(value);
        }
    }

    @Override
    public void scriptSet(Object value) {
        // Before draw a scripted value is ignored, and the stored value is left unchanged.
        if (textView != null) {
            textView.setText(value.toString());
        }
    }

    @Override
    public void addStyle(View view, Map<String, String> styles) {
        Float fontsize = null;
        try {
            if (styles != null && StringUtils.isNotEmpty(styles.get("fontsize"))) {
                // Float.valueOf throws on text that is not a number; the catch leaves fontsize
                // null, so the default applies.
                fontsize = Float.valueOf(styles.get("fontsize"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fontsize == null) {
            fontsize = DEFAULT_FONTSIZE;
        }
        // The float size is in sp, the TextView default unit.
        textView.setTextSize(fontsize);

        if (styles != null && StringUtils.isNotBlank(styles.get("fontcolor"))) {
            // A colour that won't parse is logged and replaced by the black default.
            try {
                textView.setTextColor(Color.parseColor(styles.get("fontcolor")));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                textView.setTextColor(DEFAULT_FONTCOLOR);
            }
        } else {
            Integer fontcolor = DEFAULT_FONTCOLOR;
            textView.setTextColor(fontcolor);
        }

        if (styles != null && StringUtils.isNotEmpty(styles.get("background"))) {
            String background = styles.get("background");
            if (StringUtils.isNotEmpty(background)) {
                // The background goes on the layout, not on the text view.
                StyleUtils.setBackground(layout, background);
            }
        }

        Integer align = null;
        if (styles != null && StringUtils.isNotEmpty(styles.get("align"))) {
            // Alignment accepts several names joined by |, e.g. "top|right"; each is mapped by
            // ColorUtils.getGravity and combined with bitwise OR. Names that map to null are
            // skipped, and if none match the default alignment applies.
            String[] alignArray = styles.get("align").split("\\|");
            for (String alignItem : alignArray) {
                Integer tempAlign = ColorUtils.getGravity(alignItem);
                if (tempAlign != null) {
                    if (align != null) {
                        align = align | tempAlign;
                    } else {
                        align = tempAlign;
                    }
                }
            }
        }
        if (align ==null) {
            align = DEFAULT_ALIGN;
        }
        layout.setGravity(align);
    }

    @Override
    public boolean compareValue() {
        return false;
    }

    @Override
    public String toPrintString() {
        // Printed as the title plus the stored value, not the displayed text.
        return title + value;
    }

    @Override
    public String toPrintTitle() {
        return "";
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Boolean getSingleLine() {
        return singleLine;
    }

    public void setSingleLine(Boolean singleLine) {
        this.singleLine = singleLine;
    }
}
