/*
 * Groups child items into one TableLayout with all columns stretched. addItem keeps the children
 * in insertion order and makes itself their parent. draw lets each child add itself to a new table
 * at the same width, then adds the table to the parent.
 */
package com.gartatra.view;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.TableLayout;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

import java.util.ArrayList;
import java.util.List;

public class TableLayoutItem extends Item implements Container<Item>{
	
	private List<Item> rows;
	
	public TableLayoutItem(ActivityContext activityContext){
		super(activityContext);
		this.rows = new ArrayList<Item>();
	}

	@Override
	public void draw(ActivityBase activityBase, ViewGroup parent, int w) {
		Log.e("", "=TableLayoutItem="+rows.size());
		TableLayout table = new TableLayout(activityBase);
		table.setStretchAllColumns(true);
		for(Item row : rows){
			row.draw(activityBase, table, w);
		}
		parent.addView(table);
	}
	
	@Override
	public void addItem(Item t){
		Log.e("", "=additem=tablelayoutitem");
		rows.add(t);
		t.setParent(this);
	}

	@Override
	public String toPrintString() {
		return "";
	}

	@Override
	public String toPrintTitle() {
		return "";
	}
}
