/*
 * Backs a button that opens a record-search screen and takes back the record the user picks. On
 * click it builds an Intent for the activity class that RuleUtils.parse resolves for "searchmr",
 * and passes url with a date appended; the date comes from the linked tag named by incomingId. The
 * result listener registered in the constructor handles the reply only while awaitingResult is
 * set. It stores the returned value and title, writes the returned date into every tag listed in
 * outgoingId, and refreshes the text view. draw must therefore run before a result arrives.
 * validator checks value, optionally together with the text tag named by contactId.
 */
package com.gartatra.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevex.mobile.reflex.RuleUtils;
import com.renvevex.mobilecore.utils.FileUtil;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.utils.ValidatorUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * 病案号
 * 
 */
public class SelectMRTag extends Tag implements IValidator
{

	/** 运行容器 */
	private ActivityContext activityContext;

	/** 显示的名称 */
	private String showValue;

	/** 选择按钮组件 */
	private Button button;

	/** 内容显示组件 */
	private TextView textView;

	/** id */
	private String incomingId;

	/** 传出id */
	private String outgoingId;

	/** 关联验证项的id */
	private String contactId;

	/** 进入的格式 */
	private String inFormat;

	/** 传出的格式 */
	private String outFormat;

	/** 是否在等待本组件打开的页面返回 */
	private boolean awaitingResult;

	/**
	 * 构造函数
	 * 
	 * @param activityContext
	 */
	public SelectMRTag(ActivityContext activityContext)
	{

		super(activityContext);
		this.activityContext = activityContext;
		// Registered once per instance for its whole life; the listener ignores requestCode and
		// relies on awaitingResult instead.
		activityContext.addActivityResultListener(new ActivityResultListenerImpl());
	}

	/**
	 * 绑定模版
	 */
	@Override
	public void draw(final ActivityBase context, ViewGroup parent, int width)
	{
		RelativeLayout layout = (RelativeLayout) context.getLayoutInflater().inflate(R.layout.dynamic_selectbutton, null);
		button = (Button) layout.findViewById(R.id.selectButton);
		button.setText(title);
		button.setTextSize(15f);
		button.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				try
				{
					// A class name that cannot be resolved throws, and the catch below makes the
					// click do nothing.
					Intent it = new Intent(context, Class.forName(RuleUtils.parse("searchmr")));
					String roomDate = "";
					// 获得里面的值
					if (incomingId != null && activityContext.getObject(incomingId) != null)
					{
						Object incomingTag = activityContext.getObject(incomingId);
						if (incomingTag instanceof DatetimeTag)
						{
							DatetimeTag datetimeTag = (DatetimeTag) incomingTag;
							if (datetimeTag != null && StringUtils.isNotBlank(datetimeTag.getValue()))
							{
								try
								{
									// The linked value is parsed and re-formatted with the same
									// pattern, by default "yyyy-MM-dd HH:mm", so only parseable
									// text reaches the URL.
									SimpleDateFormat df = new SimpleDateFormat(getInFormat());
									Date date = df.parse(datetimeTag.getValue());
									if (date != null)
									{
										roomDate = df.format(date);
									}
								} catch (Exception e)
								{
									// On a parse failure roomDate stays empty, so the URL is sent
									// without a date.
									e.printStackTrace();
									FileUtil.saveLog("SelectMRTag " + e.getMessage());
								}
							}
						} else if (incomingTag instanceof DateTag)
						{
							DateTag dateTag = (DateTag) incomingTag;
							if (dateTag != null)
							{
								// A DateTag value is appended exactly as stored, with no parsing
								// or format change.
								roomDate = (dateTag).getValue();
							}
						}
					}
					Bundle bundle = new Bundle();
					// The date is concatenated straight onto url with no separator.
					bundle.putString("capinfo.intent.extra.URL", url + roomDate);
					it.putExtra("capinfo.intent.extra.data", bundle);
					context.startActivityForResult(it, 0);
					// Set only after the launch succeeds, so a failed start leaves the listener
					// inactive.
					awaitingResult = true;

				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});
		textView = (TextView) layout.findViewById(R.id.selectButtontextView);
		textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		textView.setSingleLine(true);
		textView.setText(showValue);

		parent.addView(layout, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Snapshot of value at draw time; compareValue reports any later change against it.
		defaultValue = value;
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

	public String getShowValue()
	{
		return showValue;
	}

	public void setShowValue(String showValue)
	{
		this.showValue = showValue;
	}

	public String getIncomingId()
	{
		return incomingId;
	}

	public void setIncomingId(String incomingId)
	{
		this.incomingId = incomingId;
	}

	public String getOutgoingId()
	{
		return outgoingId;
	}

	public void setOutgoingId(String outgoingId)
	{
		this.outgoingId = outgoingId;
	}

	/**
	 * A blank format is replaced by the default and stored, so later calls skip the check.
	 */
	public String getInFormat()
	{
		if (StringUtils.isBlank(inFormat))
		{
			inFormat = "yyyy-MM-dd HH:mm";
		}
		return inFormat;
	}

	public void setInFormat(String inFormat)
	{
		this.inFormat = inFormat;
	}

	public String getOutFormat()
	{
		if (StringUtils.isBlank(outFormat))
		{
			outFormat = "yyyy-MM-dd HH:mm";
		}
		return outFormat;
	}

	public void setOutFormat(String outFormat)
	{
		this.outFormat = outFormat;
	}

	public String getContactId()
	{
		return contactId;
	}

	public void setContactId(String contactId)
	{
		this.contactId = contactId;
	}

	/**
	 * 输入验证
	 */
	public boolean validator(Context context)
	{

		// With contactId set, only a TextTag target triggers checks and anything else passes. The
		// final check runs only when both rule strings exist and both two-argument checks fail. So
		// the tag passes if either the linked text or this value satisfies its own rule.
		if (StringUtils.isNotBlank(contactId))
		{
			Object obj = activityContext.getObject(contactId);
			if (obj instanceof TextTag)
			{
				TextTag textTag = (TextTag) obj;
				if (StringUtils.isNotEmpty(inputValidator) && StringUtils.isNotEmpty(textTag.getInputValidator()))
				{
					if (!ValidatorUtils.inputValidator(textTag.getInputValidator(), textTag.getValue())
					        && !ValidatorUtils.inputValidator(inputValidator, value))
					{
						if (!ValidatorUtils.inputValidator(inputValidator, context, value))
						{
							return false;
						}
					}
				}
			}
		} else
		{
			// Without a linked id, this value is checked alone against inputValidator, if one is
			// set.
			if (StringUtils.isNotEmpty(inputValidator))
			{
				if (!ValidatorUtils.inputValidator(inputValidator, context, value))
				{
					return false;
				}
			}
		}
	
		return true;
	}
	
	/**
	 * 设置传出值
	 * @param obj
	 * @param value
	 */
	private void setOutgoingValue(Object obj,String value){
		// Merges a returned date into a target tag. The value is parsed with getOutFormat, and its
		// year, month and day replace those of the tag's current date while the time of day is
		// kept. For example, a tag holding 08:15 on one day that receives another day ends up at
		// 08:15 on the received day. An empty tag takes the whole parsed value. The result is
		// written back in the tag's own format. A ParseException leaves the tag unchanged.
		if (obj instanceof DatetimeTag)
		{
			DatetimeTag datetimeTag = (DatetimeTag) obj;
			String dateTimeTagValue = datetimeTag.getValue();
			String dateTimeFormat = datetimeTag.getFormat();
			SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormat);
			try
			{
				SimpleDateFormat outDateFormat = new SimpleDateFormat(getOutFormat());
				Date outDate = outDateFormat.parse(value);
				// A copy of outDate serves as the base when the tag is blank.
				Date dateTime = StringUtils.isBlank(dateTimeTagValue) ? (Date) outDate.clone() : sdf.parse(dateTimeTagValue);
				dateTime.setYear(outDate.getYear());
				dateTime.setMonth(outDate.getMonth());
				dateTime.setDate(outDate.getDate());
				datetimeTag.setValue(sdf.format(dateTime));
			} catch (ParseException e)
			{
				e.printStackTrace();
			}

		} else if (obj instanceof DateTag)
		{
			DateTag dateTag = (DateTag) obj;
			String dateTagValue = dateTag.getValue();
			String dateFormat = dateTag.getFormat();
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			try
			{
				SimpleDateFormat outDateFormat = new SimpleDateFormat(getOutFormat());
				Date outDate = outDateFormat.parse(value);
				Date dateTime = StringUtils.isBlank(dateTagValue) ? (Date) outDate.clone() : sdf.parse(dateTagValue);
				dateTime.setYear(outDate.getYear());
				dateTime.setMonth(outDate.getMonth());
				dateTime.setDate(outDate.getDate());
				dateTag.setValue(sdf.format(dateTime));
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
		} else
		{
			// Any other target must be a Tag and receives the string unchanged.
			Tag tag = (Tag) obj;
			tag.setValue(value);
		}
	}

	/**
	 * 当前的值与默认值比较
	 */
	public boolean compareValue()
	{
		boolean compareFlage = false;
		// True only when both values are non-null and differ after trimming; a null on either side
		// counts as unchanged.
		if (defaultValue != null&&value!=null&& ! defaultValue.trim().equals(value.trim()))
		{
			compareFlage = true;
		}
		return compareFlage;
	}

	/**
	 * 处理弹出页面事件返回
	 */
	private class ActivityResultListenerImpl implements ActivityContext.ActivityResultListener
	{

		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			if (!awaitingResult)
			{
				return;
			}
			// Cleared before handling, so a second delivery is ignored.
			awaitingResult = false;
			switch (resultCode)
			{
			// Only this result code is handled; any other code just ends the wait.
			case 3:
				
				Bundle bundleMR = data.getExtras();
				value = bundleMR.getString("paramValue_mr");
				setShowValue(bundleMR.getString("paramTitle_mr"));
				// A missing extra is passed on as null.
				String outgoingValue = bundleMR.getString("paramDate_mr");
				// outgoingId may be null and otherwise holds ids separated by ";"; ids with no
				// registered object are skipped.
				String[] outgoingIds = outgoingId == null ? new String[0] : outgoingId.split(";");
				for (String id : outgoingIds)
				{
					// 获得里面的值
					if (id != null && activityContext.getObject(id) != null)
					{
						Object outgoingTag = activityContext.getObject(id);
						setOutgoingValue(outgoingTag,outgoingValue);
					}
				}
				
				
				// textView exists only after draw.
				textView.setText(showValue);
				break;
			}
		}
	}
}
