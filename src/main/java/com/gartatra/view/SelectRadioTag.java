/*
 * Groups radio options and keeps value equal to the value of the checked option. draw gives each
 * option a listener, draws it, and builds the initial value from the options marked as selected;
 * that value also becomes defaultValue. A click posts a task that checks the clicked option,
 * unchecks the rest and copies the chosen value. validator checks value against inputValidator
 * when one is set.
 */
package com.gartatra.view;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.utils.ValidatorUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 单选框
 * 
 */
public class SelectRadioTag extends Tag implements Container<SelectRadioOptionTag>, IValidator
{

	/** 单选框的选项 */
	private List<SelectRadioOptionTag> selectRadioOptionTags = new ArrayList<SelectRadioOptionTag>();

	/** 输入验证 */
	protected String inputValidator;

	public SelectRadioTag(ActivityContext context)
	{
		super(context);

	}

	@Override
	public void draw(ActivityBase context, ViewGroup parent, int width)
	{
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		StringBuffer valueBufferDefault = new StringBuffer();
		for (SelectRadioOptionTag selectRadioOptionTag : selectRadioOptionTags)
		{

			// Each option gets its own listener, and every listener updates this group's value.
			selectRadioOptionTag.setRadioSelectListener(new RadioSelectListenerImpl());

			selectRadioOptionTag.draw(context, layout, width);
			if (selectRadioOptionTag.isSelect())
			{
				// Several preselected options are joined without a separator; for example, "A" and
				// "B" give "AB".
				valueBufferDefault.append(selectRadioOptionTag.getValue());
			}
		}
		value = valueBufferDefault.toString();
		parent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Baseline that compareValue compares the current value against.
		defaultValue=value;
	}

	/**
	 * 添加子项
	 */
	public void addItem(SelectRadioOptionTag selectRadioOptionTag)
	{
		selectRadioOptionTags.add(selectRadioOptionTag);
		selectRadioOptionTag.setParent(this);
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

	/**
	 * 获取输入验证器
	 * 
	 * @return
	 */
	@Override
	public String getInputValidator()
	{
		return inputValidator;
	}

	/**
	 * 设置输入验证器
	 * 
	 * @param inputValidator
	 */
	@Override
	public void setInputValidator(String inputValidator)
	{
		this.inputValidator = inputValidator;
	}

	/**
	 * 输入验证
	 */
	@Override
	public boolean validator(Context context)
	{
		// A blank rule always passes; otherwise the result is that of
		// ValidatorUtils.inputValidator.
		if (StringUtils.isNotBlank(inputValidator))
		{
			if (ValidatorUtils.inputValidator(inputValidator, context, value))
			{
				return true;
			}
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * 当前的值与默认值比较
	 */
	public boolean compareValue()
	{
		boolean compareFlage = false;
		// True only when both values are non-null and differ after trimming.
		if (defaultValue != null&&value!=null&& ! defaultValue.trim().equals(value.trim()))
		{
			compareFlage = true;
		}
		return compareFlage;
	}

	/**
	 * 选项选择监听器实现
	 * 
	 */
	private class RadioSelectListenerImpl implements SelectRadioOptionTag.RadioSelectListener
	{
		/**
		 * 更改选择事件
		 * 
		 * @param selectedId
		 */
		@Override
		public void update(final String selectedId)
		{
			// Created on the clicking thread's looper, so the update runs after the current click
			// handling returns.
			Handler handler = new Handler();
			handler.post(new Runnable()
			{
				public void run()
				{

					for (SelectRadioOptionTag selectRadioOptionTag : selectRadioOptionTags)
					{
						// If no option id matches, all options end up unchecked and value keeps
						// its old content.
						if (selectedId.equals(selectRadioOptionTag.getId()))
						{
							selectRadioOptionTag.setRadioButtonChecked(true);
							value = selectRadioOptionTag.value;
						} else
						{
							selectRadioOptionTag.setRadioButtonChecked(false);
						}
					}

				}
			});
		}
	}
}
