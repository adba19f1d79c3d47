/*
 * Builds a table of RadioTableItemTag entries and keeps value and title as the current selection.
 * draw hands each item a listener and the select type, draws them into one vertical layout, and
 * records the initial selection in defaultValue. Each click then comes back through the listener,
 * which rebuilds the selection for type "1" or switches a single choice for type "0".
 */
package com.gartatra.view;

import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvevex.mobile.utils.MSCUtil;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

import java.util.ArrayList;
import java.util.List;

public class RadioTableTag extends Tag implements Container<RadioTableItemTag> {

    private String selecttype;
    private List<RadioTableItemTag> radioTableItemTags=new ArrayList<RadioTableItemTag>();

    public RadioTableTag(ActivityContext context) {
        super(context);
    }

    @Override
    public void scriptSet(Object value) {

    }

    @Override
    public void draw(final ActivityBase activityBase, ViewGroup parent, int w) {
        LinearLayout layout = new LinearLayout(activityBase);
        layout.setOrientation(LinearLayout.VERTICAL);
        StringBuffer valueBufferDefault=new StringBuffer();
        StringBuffer titleBufferDefault=new StringBuffer();
        // An empty table shows the form_msg_nothing dialog but is still drawn as an empty layout.
        if(radioTableItemTags!=null&&radioTableItemTags.size()==0){
            MSCUtil.showDialog(activityBase, null,activityBase.getString(R.string.form_msg_nothing));
        }
        for (RadioTableItemTag radioTableItemTag : radioTableItemTags) {
            radioTableItemTag.setRadioUpdateListener(new RadioUpdateListenerImpl());
            radioTableItemTag.setButtonType(selecttype);
            radioTableItemTag.draw(activityBase, layout, w);
            // Selected items are joined with a trailing comma; for example, selected values "1"
            // and "3" give "1,3,". title joins each title with its subhead in the same way.
            if(radioTableItemTag.selected){
                valueBufferDefault.append(radioTableItemTag.getValue()+",");
                titleBufferDefault.append(radioTableItemTag.getTitle() +radioTableItemTag.getSubhead()+",");
            }
        }
        value = valueBufferDefault.toString();
        title = titleBufferDefault.toString();
        parent.addView(layout, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        // The selection at draw time becomes the baseline for compareValue.
        defaultValue=value;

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
    public void addItem(RadioTableItemTag item) {
        radioTableItemTags.add(item);
        item.setParent(this);
    }

    public String getSelecttype() {
        return selecttype;
    }

    public void setSelecttype(String selecttype) {
        this.selecttype = selecttype;
    }

    private class RadioUpdateListenerImpl implements RadioTableItemTag.RadioUpdateListener {
        @Override
        public void update(final String selectedId) {
            // selecttype must be non-null by the time an item is clicked. Values other than "1"
            // and "0" leave value and title unchanged.
            if(selecttype.equals("1")){
                // Checkbox mode recomputes the whole selection from every item's selected flag,
                // using the same trailing-comma format as draw.
                StringBuffer valueBuffer=new StringBuffer();
                StringBuffer titleBuffer=new StringBuffer();
                for (RadioTableItemTag radioTableItemTag : radioTableItemTags) {
                    if(radioTableItemTag.selected){
                        valueBuffer.append(radioTableItemTag.value+",");
                        titleBuffer.append(radioTableItemTag.title+radioTableItemTag.getSubhead()+",");
                    }
                }
                value=valueBuffer.toString();
                title=titleBuffer.toString();
            }
            if(selecttype.equals("0")){
                // The no-argument Handler posts to the current thread's looper, so the update runs
                // after this click callback returns.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (RadioTableItemTag radioTableItemTag : radioTableItemTags) {
                            // Single-choice mode checks the clicked item and unchecks the other
                            // items' widgets. It takes value and title from the clicked item
                            // alone, with no trailing comma.
                            if(selectedId.equals(radioTableItemTag.getId())){
                                radioTableItemTag.setRadioButtonSelected(true);
                                value=radioTableItemTag.value;
                                Log.e("RadioTableTag value1111111111 = ", " "+value);
                                title=radioTableItemTag.title+radioTableItemTag.getSubhead();
                            }else{
                                radioTableItemTag.setRadioButtonSelected(false);
                            }
                        }
                    }
                });

            }
        }
    }

	@Override
	public boolean compareValue() {
		boolean compareFlage=false;
    	// Reports a change only when both strings are non-null and differ after trimming; for
    	// example, baseline "1," against current "2," is a change.
    	if (defaultValue != null && value != null) {
    		if(!defaultValue.trim().equals(value.trim())){
    			compareFlage=true;
    		}
    	}
    	return compareFlage;
	}
}
