/*
 * Turns a screen type string into a ready Intent. Each public getter fills an IntentParamBean with
 * the fields its screen reads, then asks getSimpleIntent for the matching IntentParent and
 * delegates to its createIntent. Most types share NormalIntent, with the type key as its lookup
 * key, while download, user selection, department selection and schedule sharing have their own
 * builders. A null result means the type was not recognised or the builder itself returned null.
 */
package com.renvevex.mobile.intent;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;

public class IntentFactory {

	private static IntentFactory instance;
	
	/**
	 * Creates the shared factory on the first call and reuses it afterwards; the private
	 * constructor keeps other code from making more.
	 */
	public static IntentFactory getInstance(){
		if(instance==null)
			instance = new IntentFactory();
		return instance;
	}
	
	private IntentFactory(){
		
	}
	
	/**
	 * Header is only read by NormalIntent; the dedicated builders ignore it. Example: type "news"
	 * yields a NormalIntent keyed "news" whose bundle holds url, name and, if the header is not
	 * blank, the header.
	 */
	public Intent getNormalIntent(Context context, String type,String url, String name,String header){
		IntentParamBean params = new IntentParamBean();
		params.setUrl(url);
		params.setName(name);
		params.setHeader(header);
		IntentParent intentParent = getSimpleIntent(type);
		if(intentParent == null)
			return null;
		
		return intentParent.createIntent(context, params);
	}
	
	/**
	 * Meant for the selectuser and selectdept types, whose builders put the list under userList or
	 * departmentList and the title under title. Passing any other type hands these fields to a
	 * builder that reads only url, name and header.
	 */
	public Intent getSelectUserDeptIntent(Context context, String type,ArrayList<?> organizes, String viewId, String selectType, String title){
		IntentParamBean params = new IntentParamBean();
		params.setDefaultList(organizes);
		params.setViewId(viewId);
		params.setSelectType(selectType);
		params.setName(title);
		IntentParent intentParent = getSimpleIntent(type);
		if(intentParent == null)
			return null;
		
		return intentParent.createIntent(context, params);
	}
	
	/**
	 * The body travels in the url field and the subject in the name field. ShareScheduleIntent
	 * puts these under the URL and NAME keys and the date under the TYPE key.
	 */
	public Intent getShareScheduleIntent(Context context, String type, String body, String subject, Date date){
		IntentParamBean params = new IntentParamBean();
		params.setUrl(body);
		params.setName(subject);
		params.setDate(date);
		IntentParent intentParent = getSimpleIntent(type);
		if(intentParent == null)
			return null;
		return intentParent.createIntent(context, params);
	}
	
	/**
	 * Matches type case-insensitively against a fixed set of keys, so "NEWS" and "news" select the
	 * same screen. NormalIntent receives the literal written here, not the caller's spelling. Any
	 * other value leaves the result null, and a null type throws NullPointerException from
	 * equalsIgnoreCase.
	 */
	private IntentParent getSimpleIntent(String type){
		IntentParent intentParent = null;
		if(type.equalsIgnoreCase("newform")){														//新建表单入口
			intentParent = new NormalIntent("newform");
		}else if(type.equalsIgnoreCase("meetform")){												//会议申请入口
			intentParent = new NormalIntent("meetform");
		}else if(type.equalsIgnoreCase("calendar_month")){											//（轻型）日历主页面入口
			intentParent = new NormalIntent("calendar_month");
		}else if(type.equalsIgnoreCase("calendar_day")){											//（轻型）日历日详情入口
			intentParent = new NormalIntent("calendar_day");
		}else if(type.equalsIgnoreCase("fileshare")){												//文件共享入口
			intentParent = new NormalIntent("fileshare");
		}else if(type.equalsIgnoreCase("remind")){													//工作提醒入口
			intentParent = new NormalIntent("remind");
		}else if(type.equalsIgnoreCase("announce")){												//协同公告入口
			intentParent = new NormalIntent("announce");
		}else if(type.equalsIgnoreCase("weibo")){													//协同微博入口
			intentParent = new NormalIntent("weibo");
		}else if(type.equalsIgnoreCase("govnews")){                                                 //政务简报界面
			intentParent = new NormalIntent("govnews");
		}else if(type.equalsIgnoreCase("news")){                                                   //新闻列表界面
			intentParent = new NormalIntent("news");
		}else if(type.equalsIgnoreCase("public")){                                                   //公共信息界面
			intentParent = new NormalIntent("public");
		}else if(type.equalsIgnoreCase("meet")){                                                   //会议通知界面
			intentParent = new NormalIntent("meet");
		}else if(type.equalsIgnoreCase("gcontact")){                                                   //常用电话界面
			intentParent = new NormalIntent("gcontact");
		}else if(type.equalsIgnoreCase("office")){                                                   //办公管理界面
			intentParent = new NormalIntent("office");
		}else if(type.equalsIgnoreCase("exam")){                                                   //考试列表界面
			intentParent = new NormalIntent("exam");
		}else if(type.equalsIgnoreCase("download")){                                                   //下载界面
			intentParent = new DownLoadIntent();
		}else if(type.equalsIgnoreCase("selectuser")){                                                   //选择人员界面
			intentParent = new SelectUserIntent();
		}else if(type.equalsIgnoreCase("selectdept")){                                                   //选择组织结构界面
			intentParent = new SelectDeptIntent();
		}else if(type.equalsIgnoreCase("schedule_share")){                                                   //共享日程界面
			intentParent = new ShareScheduleIntent();
		}else if(type.equalsIgnoreCase("schedule_day")){                                                   //日程日视图界面
			intentParent = new NormalIntent("schedule_day");
		}else if(type.equalsIgnoreCase("schedule_month")){                                                   //日程月视图界面
			intentParent = new NormalIntent("schedule_month");
		}else if(type.equalsIgnoreCase("schedule_leader")){                                                   //领导视图界面
			intentParent = new NormalIntent("schedule_leader");
		}else if(type.equalsIgnoreCase("schedule_applyShare")){                                                   //日程申请共享界面
			intentParent = new NormalIntent("schedule_applyShare");
		}else if(type.equalsIgnoreCase("contact")){                                                   //内部人员名录
			intentParent = new NormalIntent("contact");
		}else if(type.equalsIgnoreCase("daily_list")){//签到
		    intentParent = new NormalIntent("daily_list");
		}else if(type.equalsIgnoreCase("daily_month")){//签到                                                   
		    intentParent = new NormalIntent("daily_month");
		}
		return intentParent;
	}
}
