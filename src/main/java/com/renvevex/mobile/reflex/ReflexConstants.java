/*
 * Holds both halves of the rule table ConfigratorBase registers: ACTION_NAME_ constants are the
 * short request strings passed to RuleUtils.parse, and CLASS_NAME_ constants are the fully
 * qualified class names returned for them. The class names are plain strings that the compiler
 * does not check, so moving or renaming a listed class needs its string changed here.
 */
package com.renvevex.mobile.reflex;

public final class ReflexConstants {

    
	/**
	 * Class names are listed loosely; each pairs with the ACTION_NAME_ constant of the same
	 * suffix.
	 */
	public static final String CLASS_NAME_SETLOCK = "com.renvevex.mobile.base.view.SetLockPwdActivity";
    public static final String CLASS_NAME_NEWLOCK = "com.renvevex.mobile.base.view.NewLockActivity";
    public static final String CLASS_NAME_ACCOUNT = "com.renvevex.mobile.base.view.AccountActivity";
    /**
     * CLASS_NAME_WORK and CLASS_NAME_ANNOUNCE hold the same text, naming the same class.
     */
    public static final String CLASS_NAME_WORK = "com.renvevex.mobile.news.view.NewsAnnounceActivity";
    public static final String CLASS_NAME_CALENDAR_DAY = "com.renvevex.mobile.calendar.view.ListCalendarActivity";
    public static final String CLASS_NAME_CALENDAR_MONTH = "com.renvevex.mobile.calendar.view.MonthActivity";
    public static final String CLASS_NAME_NEWS = "com.renvevex.mobile.news.view.NewsActivity";
    /**
     * DynamicActivity sits in a package other than the app's own, as do the meeting and schedule
     * classes below.
     */
    public static final String CLASS_NAME_NEW_FROM = "com.gartatra.activity.DynamicActivity";
    public static final String CLASS_NAME_GCONTACT = "com.renvevex.mobile.gcontacts.view.GTabContactActivity";
    public static final String CLASS_NAME_GCONTACT_SHOWUSER = "com.renvevex.mobile.gcontacts.view.ShowUserActivity";
    /**
     * The two file-sharing classes sit directly under com.renvevex, not under com.renvevex.mobile.
     */
    public static final String CLASS_NAME_FILESHARE = "com.renvevex.InfoSharing.KnowledgeActivity";
    public static final String CLASS_NAME_FILESHARE_STORAGE = "com.renvevex.InfoSharing.StorageActivity";
    public static final String CLASS_NAME_SELECTUSER = "com.renvevex.mobile.selectuser.view.SelectUserTabActivity";
    /**
     * An action name placed among the class names; it is the key for CLASS_NAME_NEWS.
     */
    public static final String ACTION_NAME_NEWS = "news";
    public static final String CLASS_NAME_REMIND = "com.renvevex.mobile.remind.RemindListActivity";
    /**
     * Returned like every other entry, as a plain string naming a class in a socket.service
     * package.
     */
    public static final String CLASS_NAME_SERVICE = "com.renvevex.mobile.socket.service.NewSocketService";
    public static final String CLASS_NAME_WAITITEM = "com.renvevex.mobile.waititem.view.WaitItemDialogActivity";
    public static final String CLASS_NAME_SETTING = "com.renvevex.mobile.setting.view.SettingActivity";
    public static final String CLASS_NAME_GUIDE = "com.renvevex.mobile.base.view.NewGuideActivity";
    public static final String CLASS_NAME_OFFICE = "com.renvevex.mobile.office.view.OfficeActivity";
    public static final String CLASS_NAME_MEET = "com.renvevex.mobile.meet.MeetMainActivity";
    public static final String CLASS_NAME_ANNOUNCE = "com.renvevex.mobile.news.view.NewsAnnounceActivity";

    public static final String CLASS_NAME_WEIBO="com.renvevex.weibo.WeiboTabActivity";
    /**
     * Java class names are case-sensitive, so this string must keep the exact capitalisation of
     * the class.
     */
    public static final String CLASS_NAME_DOWNLOAD = "com.renvevex.mobile.view.DownLoadActivity";
    public static final String CLASS_NAME_NEWS_DETAIL = "com.renvevex.mobile.news.view.NewsDetailActivity";
    public static final String CLASS_NAME_EXAM = "com.renvevex.mobile.exam.view.NewsExamActivity";
    public static final String CLASS_NAME_PUBLIC = "com.renvevex.mobile.news.view.NewsMainActivity";
    //通讯录
    public static final String CLASS_NAME_SELECTDEPT = "com.renvevex.mobile.selectdept.view.SelectDeptDBActivity";
    
    //政务通知
    public static final String CLASS_NAME_GOVNEWS = "com.renvevex.mobile.gov.view.NewsListActivity";
    /**
     * The gov news list and detail classes sit together in the gov view package.
     */
    public static final String CLASS_NAME_GOVNEWS_DETAIL = "com.renvevex.mobile.gov.view.NewsWebActivity";
    //会议
    public static final String CLASS_NAME_MEET_POP = "com.renvevex.mobile.meet.MeetPopupWindowActivity";
    /**
     * Meeting form, search and select classes live in a separate conference package.
     */
    public static final String CLASS_NAME_MEET_FROM = "com.gartatra.conference.activity.ConferenceDynamicActivity";
    public static final String CLASS_NAME_MEET_SEARCHMR = "com.gartatra.conference.activity.ConferenceSearchMRActivity";
    public static final String CLASS_NAME_MEET_SELECTMR = "com.gartatra.conference.activity.ConferenceSelectMRActivity";
    
    // 时间轴日程
    public static final String CLASS_NAME_SCHEDULE_DAY = "capinfo.cal.activity.DateActivity";
    /**
     * Schedule classes live under capinfo.cal; the leader search class is in its own subpackage.
     */
    public static final String CLASS_NAME_SCHEDULE_MONTH = "capinfo.cal.activity.MonthActivity";
    public static final String CLASS_NAME_SCHEDULE_SHARE = "capinfo.cal.activity.ShareActivity";
    public static final String CLASS_NAME_SCHEDULE_LEADER = "capinfo.cal.leader.activity.LeaderSearchActivity";
    public static final String CLASS_NAME_SCHEDULE_APPLYSHARE = "capinfo.cal.activity.ApplyShareActivity";

    //通讯录新版本
    public static final String CLASS_NAME_NEW_CONTACT = "com.renvevex.mobile.contact.ContactMainActivity";

    //工作随手记
    public static final String CLASS_NAME_DAILY_LIST = "com.renvevex.mobile.daily.DailyListActivity";
    public static final String CLASS_NAME_DAILY_MONTH = "com.renvevex.mobile.daily.DailyMonthActivity";

    /**
     * Action names are the keys requests are matched against; each rule's Pattern is built from
     * the exact text below.
     */
    public static final String ACTION_NAME_ACCOUNT = "accoutnt";
    public static final String ACTION_NAME_CALENDAR_DAY = "calendar_day";
    public static final String ACTION_NAME_CALENDAR_MONTH = "calendar_month";
    public static final String ACTION_NAME_NEW_FROM = "newform";
    /**
     * gcontact and contact are separate keys leading to two different contact classes.
     */
    public static final String ACTION_NAME_GCONTACT = "gcontact";
    public static final String ACTION_NAME_GCONTACT_SHOWUSER ="showuser";
    public static final String ACTION_NAME_FILESHARE ="fileshare";
    public static final String ACTION_NAME_FILESHARE_STORAGE ="fileshare_storage";
    public static final String ACTION_NAME_SELECTUSER ="selectuser";
    public static final String ACTION_NAME_REMIND = "remind";
    public static final String ACTION_NAME_SERVICE = "service";
    public static final String ACTION_NAME_WAITITEM = "waititem";
    public static final String ACTION_NAME_SETTING = "setting";
    public static final String ACTION_NAME_SETLOCK = "setlock";
    public static final String ACTION_NAME_NEWLOCK = "newlock";
    public static final String ACTION_NAME_GUIDE = "guide";
    public static final String ACTION_NAME_WORK = "work";
    public static final String ACTION_NAME_OFFICE = "office";
    public static final String ACTION_NAME_MEET = "meet";
    public static final String ACTION_NAME_ANNOUNCE = "announce";

    public static final String ACTION_NAME_WEIBO = "weibo";
    public static final String ACTION_NAME_DOWNLOAD ="download";
    public static final String ACTION_NAME_NEWS_DETAIL = "news_detail";
    public static final String ACTION_NAME_EXAM = "exam";
    public static final String ACTION_NAME_PUBLIC = "public";
    
    
    //通讯录
    public static final String ACTION_NAME_SELECTDEPT = "selectdept";
    
    /**
     * govnews_detail and news_detail are distinct keys for two different detail classes.
     */
    public static final String ACTION_NAME_GOVNEWS ="govnews";
    public static final String ACTION_NAME_GOVNEWS_DETAIL ="govnews_detail";
    //会议
    public static final String ACTION_NAME_MEET_POP ="meetpop";
    /**
     * meetform leads to the conference dynamic class, whereas newform leads to DynamicActivity.
     */
    public static final String ACTION_NAME_MEET_FROM ="meetform";
    public static final String ACTION_NAME_MEET_SEARCHMR ="searchmr";//会议搜索服务员
	public static final String ACTION_NAME_MEET_SELECTMR = "selectmr";//会议选择服务员
	
	//时间轴日程
	public static final String ACTION_NAME_SCHEDULE_DAY = "schedule_day";
	public static final String ACTION_NAME_SCHEDULE_MONTH = "schedule_month";
	public static final String ACTION_NAME_SCHEDULE_SHARE = "schedule_share";
	public static final String ACTION_NAME_SCHEDULE_LEADER = "schedule_leader";
	/**
	 * The only key with an upper-case letter; its rule is built from this text exactly as written.
	 */
	public static final String ACTION_NAME_SCHEDULE_APPLYSHARE = "schedule_applyShare";


    //通讯录新版本
    public static final String ACTION_NAME_NEW_CONTACT = "contact";

    //工作随手记
    public static final String ACTION_NAME_DAILY_LIST = "daily_list";
    /**
     * Adding an action means adding a constant here, its class name above and a rule in
     * ConfigratorBase.
     */
    public static final String ACTION_NAME_DAILY_MONTH = "daily_month";
}
