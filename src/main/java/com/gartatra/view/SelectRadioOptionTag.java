/*
 * Draws one option of a radio group together with nested child items, which are shown only while
 * the option is checked. A click on the button or the row reports id_2 to the listener that the
 * parent group installs, and the group then sets the checked state of every option. Checking also
 * switches the items named in correlationId. draw records each item's validator and value,
 * checking restores them, and unchecking clears both. setCorrelationId must run before draw, and
 * the listener must be set before any click.
 */
package com.gartatra.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 单选框的选项
 * 
 */
public class SelectRadioOptionTag extends Tag implements Container<Item>
{

	/** 单选框 */
	private RadioButton radioButton;

	/** 显示文字的 */
	private TextView textView;

	/** 显示子选项的 */
	private LinearLayout childrenLayout;

	/** 选项布局 */
	private RelativeLayout rlayout;

	/**
	 * Root view returned by the inflater and added to the parent.
	 */
	private RelativeLayout layout_2;

	/** 是否默认显示的 */
	private boolean select;

	/** 相关项的id */
	private String correlationId;

	/** 选项内容 */
	private List<Item> items = new ArrayList<Item>();

	/** 选项选择监听器 */
	private RadioSelectListener radioSelectListener;

	/**
	 * Ids from correlationId split on ","; stays null when none were given.
	 */
	private String[] ids = null;

	/**
	 * Validator recorded for each correlated id at draw time, restored on selection.
	 */
	private Map<String, String> correlationIdMap = new HashMap<String, String>();
	
	/**
	 * Value recorded for each correlated id at draw time, restored on selection.
	 */
	private Map<String, String> correlationValueMap = new HashMap<String, String>();

	public SelectRadioOptionTag(ActivityContext context)
	{
		super(context);

	}

	/** 点击事件 */
	View.OnClickListener onClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// A row click does not toggle the button, so select mirrors its current state; the
			// group sets the final state.
			if (radioButton.isChecked())
			{
				select = true;
			} else
			{
				select = false;
			}
			// radioSelectListener must be set before a click; SelectRadioTag.draw sets it.
			radioSelectListener.update(id_2);
		}
	};

	@Override
	public void draw(ActivityBase context, ViewGroup parent, int width)
	{
		// Takes the snapshot before setRadioButtonChecked below can clear the correlated items.
		initCorrelationIdMap();

		layout_2 = (RelativeLayout) context.getLayoutInflater().inflate(R.layout.dynamic_selectradio_option, null);
		rlayout = (RelativeLayout) layout_2.findViewById(R.id.optionLayout);
		childrenLayout = (LinearLayout) layout_2.findViewById(R.id.optionChildrenLayout);
		LinearLayout layout = (LinearLayout) layout_2.findViewById(R.id.childrenLayout);

		textView = (TextView) rlayout.findViewById(R.id.selectRadioTextView);
		textView.setText(title);

		radioButton = (RadioButton) rlayout.findViewById(R.id.selectRadioButton);
		radioButton.setOnClickListener(onClickListener);
		rlayout.setOnClickListener(onClickListener);
		for (Item item : items)
		{
			item.draw(context, layout, width);
		}
		// Applies the initial state; an unchecked start also clears the correlated validators and
		// values.
		setRadioButtonChecked(select);

		parent.addView(layout_2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 通过javascript设置该组件的值
	 */
	@Override
	public void scriptSet(Object value)
	{


	}

	public String toPrintString()
	{
		return null;
	}

	public String toPrintTitle()
	{
		return null;
	}

	public boolean isSelect()
	{
		return select;
	}

	public void setSelect(boolean select)
	{
		this.select = select;
	}

	/**
	 * 更改选择事件
	 * 
	 * @param selected
	 */
	public void setRadioButtonChecked(boolean selected)
	{
		radioButton.setChecked(selected);
		// An option without items takes the else branch even when checked, so its correlated items
		// are cleared.
		if (selected && items.size() > 0)
		{
			childrenLayout.setVisibility(View.VISIBLE);
			rlayout.setBackgroundResource(R.drawable.dynamic_item_top);
			childrenLayout.setBackgroundResource(R.drawable.dynamic_item_bottom);
			correlationInputValidator();
		} else
		{
			childrenLayout.setVisibility(View.GONE);
			rlayout.setBackgroundResource(R.drawable.dynamic_item_normal);
			delInputValidator();
		}
	}

	/**
	 * 设置监听
	 * 
	 * @param radioSelectListener
	 */
	public void setRadioSelectListener(RadioSelectListener radioSelectListener)
	{
		this.radioSelectListener = radioSelectListener;
	}

	/**
	 * 添加子项
	 */
	public void addItem(Item item)
	{
		items.add(item);
		item.setParent(this);
	}

	private void initCorrelationIdMap()
	{
		if (ids != null)
		{
			for (int i = 0; i < ids.length; i++)
			{
				String key = ids[i];
				Object tag = context.getObject(key);
				String validator = null;
				if (tag != null)
				{
					// Every object registered under these ids must be an Item.
					validator = ((Item) tag).getInputValidator();
				}
				String tagValue = "";
				if (tag != null)
				{
					tagValue = ((Item) tag).getValue();
				}
				// Items of an initially unchecked option start with no validator.
				if (!select && tag != null)
				{
					((Item) tag).setInputValidator(null);
				}
				correlationIdMap.put(key, validator);
				correlationValueMap.put(key, tagValue);
			}
		}
	}
	
	private void correlationInputValidator()
	{
		if (ids != null)
		{
			for (int i = 0; i < ids.length; i++)
			{
				String key = ids[i];
				Object tag = context.getObject(key);
				if (tag != null)
				{
					((Item) tag).setInputValidator(correlationIdMap.get(key));
					((Item) tag).setValue(correlationValueMap.get(key));
				}
			}
		}
	}

	private void delInputValidator()
	{
		if (ids != null)
		{
			for (int i = 0; i < ids.length; i++)
			{
				String key = ids[i];
				Object tag = context.getObject(key);
				if (tag != null)
				{
					((Item) tag).setInputValidator(null);
					((Item) tag).setValue("");
				}
			}
		}
	}

	/**
	 * 获得相关项的id
	 * 
	 * @return
	 */
	public String getCorrelationId()
	{
		return correlationId;
	}

	/**
	 * 设置相关项目的ID
	 * 
	 * @param correlationId
	 */
	public void setCorrelationId(String correlationId)
	{
		this.correlationId = correlationId;
		if (StringUtils.isNotBlank(correlationId))
		{
			// A blank id list leaves ids as it was.
			ids = correlationId.split(",");

		}
	}

	/**
	 * 当前的值与默认值比较
	 */
	public boolean compareValue()
	{
		// Always reports no change.
		return false;
	}

	/**
	 * 选项监听接口
	 * 
	 */
	public interface RadioSelectListener
	{
		/**
		 * 事件监听
		 * 
		 * @param selectedId
		 */
		public void update(String selectedId);

	}

}
