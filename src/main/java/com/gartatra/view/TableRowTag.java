/*
 * Draws a tappable table row whose children must be TableRowItemTag instances. The first child's
 * value becomes the visible text, and every later child adds its name and value to a detail row.
 * The detail row, when present, starts hidden and is added under the visible row. Tapping the
 * visible row shows or hides it and swaps the arrow image.
 */
package com.gartatra.view;

import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvevex.mobile.utils.MSCUtil;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TableRowTag extends Tag implements Container<Item> {
	
	private List<Item> items;
	private StringBuffer hiddenBuffer;
	private TextView tv = null;
	private ImageView img = null;
	
	public TableRowTag(ActivityContext activityContext){
		super(activityContext);
		this.items = new ArrayList<Item>();
		this.hiddenBuffer = new StringBuffer();
	}
	
	@Override
	public void scriptSet(Object value) {

	}
	
	@Override
	public void addItem(Item t) {
		items.add(t);
		t.setParent(this);
	}

	@Override
	public void draw(final ActivityBase activityBase, final ViewGroup parent, int w) {
		final TableRow tableRow = new TableRow(activityBase);
		Log.d("", "");
		int size = items.size();
		for(int i = 0 ; i < size ; i++){
			TableRowItemTag row = (TableRowItemTag)items.get(i);
			if(0 == i){
				tv = new TextView(activityBase);
				tv.setText(row.getValue());
				Log.e("", "item.getValue()"+row.getValue());
				tv.setTextColor(Color.BLACK);
				tv.setGravity(Gravity.LEFT);
				tv.setPadding(5, 5, 0, 0);
				// Unit 2 is TypedValue.COMPLEX_UNIT_SP, so this is 15 sp, like the detail text.
				tv.setTextSize(2,15);
				tableRow.addView(tv);
			}else{
				// Name and value are joined without a separator, and each entry ends with a blank
				// line.
				hiddenBuffer.append(row.getName()+row.getValue()+"\n\n");
			}
		}
		
		tableRow.setBackgroundResource(R.drawable.dynamic_item_normal);
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = 10;
		parent.addView(tableRow, lp);
		
		// The detail row, arrow and tap handler exist only when the row has two or more children,
		// since every later child appends at least two newlines.
		if(hiddenBuffer.length()>0){
			final TableRow hiddenTableRow = new TableRow(activityBase);
			hiddenTableRow.setBackgroundResource(R.drawable.dynamic_item_normal);
			hiddenTableRow.setVisibility(View.GONE);

			img = new ImageView(activityBase);
			img.setPadding(0,10,5,0);
			img.setImageResource(R.drawable.dynamic_single_arrow);
			tableRow.addView(img);
	
			TextView hiddenView = new TextView(activityBase);
			// Drops the final newline: entries (Age:, 30) and (City:, Rome) give
			// "Age:30\n\nCity:Rome\n".
			hiddenView.setText(StringUtils.substringBeforeLast(hiddenBuffer.toString(),"\n"));
			hiddenView.setTextColor(Color.BLACK);
			hiddenView.setGravity(Gravity.LEFT);
			hiddenView.setTextSize(15);
			hiddenView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			int leftPx = MSCUtil.dipToPx(activityBase, 20);
			hiddenView.setPadding(0, 0, leftPx, 10);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
			// The detail text spans three table columns.
			params.span = 3;
			hiddenView.setLayoutParams(params);
			hiddenTableRow.addView(hiddenView);
			
			tableRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Each tap toggles the detail row, showing dynamic_single_down_arrow while it
					// is open and dynamic_single_arrow while it is closed.
					if(hiddenTableRow.getVisibility() == View.GONE){
						img.setImageResource(R.drawable.dynamic_single_down_arrow);
						hiddenTableRow.setVisibility(View.VISIBLE);
					}else{
						img.setImageResource(R.drawable.dynamic_single_arrow);
						hiddenTableRow.setVisibility(View.GONE);
					}
				}						
			});
			// Uses the same layout params as the visible row, so it also gets a 10 px bottom
			// margin and sits directly below it.
			parent.addView(hiddenTableRow,lp);
		}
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
		return false;
	}

}
