/*
 * Gathers the app's shared constants: broadcast actions, build-time switches, storage keys, file
 * and database names, limits and result tokens. All fields except PAGE_ICON_COUNT are compile-time
 * constants that javac copies into the classes that use them, so changing a value means rebuilding
 * those classes. PAGE_ICON_COUNT is the only non-final field, so every reader sees a change made
 * to it at runtime. Some values repeat: three constants hold 'lock', two hold 'username' and two
 * hold 'contact.sqlite', so a string check alone cannot tell them apart. TYPE_4 names such as
 * 1234_waititem_xml.xml also contain TYPE_3's 'waititem', so a check for these fragments must test
 * the longer form first.
 */
package com.renvevex.mobile.utils;

/**
 * 常量
 */
public final class Constants {
	
	/*******************驱动广播*************************/
	/**
	 * 闹钟广播
	 */
	public static final String ACTION_ALARM_MANAGER = "com.renvevex.mobile.action.ALARM_MANAGER";
	/**
	 * 闹钟提交广播
	 */
	public static final String ACTION_ALARM_SUBMIT = "com.renvevex.mobile.action.ALARM_SUBMIT";
	/**
	 * 使用闹钟管理器启动提醒定时器
	 */
	public static final String ACTION_REMIND_MANAGER = "com.renvevex.mobile.action.REMIND_MANAGER";
	/**
	 * 使用定时日历广播
	 */
	public static final String ACTION_CAL_REMIND_MANAGER = "com.renvevex.mobile.action.CAL_REMIND_MANAGER";
	
	/**
	 * 使用广播发布通知
	 */
	public static final String ACTION_ALERT_SEND_CHAT="com.renvevex.mobile.action.SEND_CHAT";
	/**
	 * 使用广播发布获取消息
	 */
	public static final String ACTION_ALERT_GET_CHAT="com.renvevex.mobile.action.GET_CHAT";
	/**
	 * 使用广播发布消息
	 */
	public static final String ACTION_ALERT_CHAT_DIALOG = "com.renvevex.mobile.action.CHAT_DIALOG";
	/**
	 * 使用广播通知
	 */
	public static final String ACTION_ALERT_WAIT_ITEM = "com.renvevex.mobile.action.NEW_WAIT_ITEM";
	/**
	 * 使用广播取消通知
	 */
	public static final String ACTION_ALERT_WAIT_ITEM_COUNT = "com.renvevex.mobile.action.WAIT_ITEM_COUNT";
	/**
	 * 使用广播通知GPS坏了
	 */
	public static final String BROAD_TYPE_GPS_DIALOG = "com.renvevex.mobile.action.GPS_DIALOG";
	/**
	 * 使用广播通知更新下载的APK
	 */
	public static final String ACTION_ALERT_UPDATE_APK = "com.renvevex.mobile.action.ACTION_ALERT_UPDATE_APK";
	/**
	 * 使用广播通知定位
	 */
	public static final String ACTION_ALERT_GPS = "com.renvevex.mobile.action.GPS";
	
	/*************************配置*************************/	
	/**
	 * 是否启动测试
	 */
	public static final boolean CAN_TEST = false;
	/**
	 * 是否修改ＡＰＮ
	 */
	public static final boolean CAN_SETAPN = false;
	/**
	 * 工作流是否启动网络监测
	 */
	public static final boolean CAN_CHECK_NET = false;
	/**
	 * 是否启用手机号查询
	 */
	public static final boolean CAN_SEARCH_MOBILE = true;
	/**
	 * 是否启动名称转成拼音
	 */
	public static final boolean CAN_NAME_TO_PINYIN = false;
	/**
	 * 是否启用拼音查询
	 */
	public static final boolean CAN_SEARCH_PINYIN = true;
	/**
	 * 是否启用超被查询排序
	 */
	public static final boolean CAN_SORT_USER = true;
	/**
	 * 是否启用按抽拼音排序
	 */
	public static final boolean CAN_SORT_PINYIN = true;
	/**
	 * Zuser表时间录　
	 */
	public static final boolean CAN_RECODE_TIME = true;
	/**
	 * 隐藏设置项的键值
	 */
	public static final String STATESTRING = "stateString";
	/**
	 * STATETYPE, STATETIMERCLEAN and STATEQUITCLEANCACHE sit with STATESTRING as keys for the
	 * hidden settings. Their values mix camel case and lower case, and string keys compare
	 * case-sensitively, so copy them exactly.
	 */
	public static final String STATETYPE ="stateType";
	/**
	 * Not the same key as KEY_TIMERCLEAN, whose value is 'timerClean'; the two strings name
	 * separate entries.
	 */
	public static final String STATETIMERCLEAN ="statetimerclean";
	public static final String STATEQUITCLEANCACHE = "statequitcleancache";
	
	/**
	 * '&' is not a regex metacharacter, so String.split(PARAM_SPLIT) splits on it literally; the
	 * same holds for the ',' of STR_SPLIT and the ':' of STR_SPLIT_FILE below.
	 */
	public static final String PARAM_SPLIT = "&";
	public static final String KEY_EXCEPTION = "exception";
	/**
	 * 设置
	 */
	public static final String SYS_SETTING_FILE = "com.renvevex.mobile_preferences";
	/**
	 *  设置：头像和个人信息
	 */
	public static final String MAIN_APPFEED_FILE = "MainAppFeed.xml";
	/**
	 * 名称分析的标志,如：1234.xml分析为0
	 */
	public static final int TYPE_0 = 0;
	/**
	 * 名称分析的标志,如：1234_news.xml分析为1
	 */
	public static final int TYPE_1 = 1;
	/**
	 * 名称分析的标志,如：1234_im.xml分析为2
	 */
	public static final int TYPE_2 = 2;
	/**
	 * 名称分析的标志,如：1234_waititem.xml分析为3
	 */
	public static final int TYPE_3 = 3;
	/**
	 * 名称分析的标志,如：1234_waititem_xml.xml分析为4
	 */
	public static final int TYPE_4 = 4;
	/**
	 * 名称分析的标志,如：system.xml分析为5
	 */
	public static final int TYPE_5 = 5;
	/**
	 * 名称分析的标志,如：FunctionFeed.xml分析为6
	 */
	public static final int TYPE_6 = 6;
	/**
	 * 名称分析的标志,如：FunctionFeed_calID.xml分析为7
	 */
	public static final int TYPE_7 = 7;
	/**
	 * 名称分析的标志,如：FunctionFeed_usefulContacts.xml分析为8
	 */
	public static final int TYPE_8 = 8;
	/**
	 * 名称分析的标志,如：FunctionFeed_imUsefulContacts.xml分析为9
	 */
	public static final int TYPE_9 = 9;
	
	/**
	 * KEY_STATE names the entry, and STATE_0 and STATE_1 are its two values. They are stored as
	 * strings, so compare them with equals; an int 0 never equals the string '0'.
	 */
	public static final String KEY_STATE = "state";
	public static final String STATE_0 = "0";
	public static final String STATE_1 = "1";
	
	/**
	 * Kept different from IM_CHAT_NOTIFICATION_ID (33333). Reusing one number for both would make
	 * them indistinguishable wherever an ID is compared.
	 */
	public static final int FINALSTATE_ID = 44444;
	/**
	 * NotificationManager treats a repeated notification ID as an update and replaces the earlier
	 * notification, so this number must not be reused for another notification.
	 */
	public static final int IM_CHAT_NOTIFICATION_ID = 33333;
	/**
	 * Fixed int 1234. When used as a result or request code, it must differ from any other code it
	 * is tested alongside.
	 */
	public static final int DYNAMIC_RESULTCODE = 1234;
	public static final String KEY_TIMES = "times";
	public static final int TIMES = 10;
	/**
	 * THREADCOUNT and MORECONDITION are both 4 but independent of each other, so changing one
	 * leaves the other alone.
	 */
	public static final int THREADCOUNT = 4;
	public static final int MORECONDITION = 4;
	/**
	 * 用户名
	 */
	public static final String KEY_USERNAME = "username";
	/**
	 * 用户id
	 */
	public static final String KEY_USERID = "userid";
	/**
	 * 闹钟设置
	 */
	public static final String KEY_ALARM = "alarmOption";
	/**
	 * 活动Id
	 */
	public static final String KEY_ACTIVITYNUM = "activitynum";
	/**
	 * 第一次安装的时间
	 */
	public static final String KEY_INSTALLTIME = "installtime";
	/**
	 * SIM卡号
	 */
	public static final String KEY_SIMNUM = "simnum";
	/**
	 * Shares the _preference suffix with KEY_IS_QUICKSEARCH, KEY_LOCK_TIME, KEY_SYS_THEME,
	 * KEY_SERVERORPHONE and KEY_HANDEDNESS. The string must match exactly in every place the
	 * setting is written and read, or a read finds nothing and falls back to its default.
	 */
	public static final String KEY_ISPUSH = "push_preference";
	/**
	 * Despite the KEY_ prefix, this is a flag and not a key string. It is a compile-time true, so
	 * any if on it is decided when the code is compiled, and flipping it means rebuilding every
	 * class that tests it.
	 */
	public static final boolean KEY_IS_CONTACT_SQLITE = true;

	/**
	 * 现在是否锁屏
	 */
	public static final String KEY_LOCK = "lock";
	/**
	 * 提示语数字
	 */
	public static final String KEY_PHRASE = "phrase";
	/**
	 * 联系人是否按搜索排序
	 */
	public static final String KEY_IS_QUICKSEARCH = "quickSearch_preference";
	/**
	 * 锁屏时间
	 */
	public static final String KEY_LOCK_TIME = "lockTime_preference";
	/**
	 * 是否锁屏
	 */
	public static final String KEY_SYS_ONLOCK = "system_onlock";
	/**
	 * 连接得AP名称
	 */
	public static final String KEY_AP_NAME = "apname";
	/**
	 * 锁屏
	 */
	public static final String TYPE_LOCK = "lock";
	/**
	 * 解锁
	 */
	public static final String TYPE_UNLOCK = "unlock";
	/**
	 * 星期二自动升级Android版本
	 */
	public static final String UPDATA_ANDROID_APK = "星期二";
	/**
	 * 系统主题
	 */
	public static final String KEY_SYS_THEME = "sysTheme_preference";
	/**
	 * 个人联系人的更新间隔(12小时)
	 */
	public static final long UPDATA_PERSONL_CONTACTS = (12*60*60*1000);
	/**
	 * 服务器地址和手机号
	 */
	public static final String KEY_SERVERORPHONE = "serverOrPhone_preference";
	/**
	 * 静默推送
	 */
	public static final String KEY_DEPENDENCY_PUSH = "dependency_push";
	/**
	 * 當前最後一個打開的日歷月份
	 */
	public static final String KEY_LAST_OPEN_CALENDAR_MONTH = "lastOpenCalendarMonth";
	/**
	 * 快捷方式
	 */
	public static final String KEY_DESKTOP_APP = "desktopApp";
	/**
	 * 左右手
	 */
	public static final String KEY_HANDEDNESS = "handedness_preference";
	/**
	 * 簽名
	 */
	public static final String KEY_IM_DEF_SIGNATURE = "imDefSignature";
	/**
	 * 默認在線狀態
	 */
	public static final String KEY_IM_DEF_STATUS = "imDefStatus";
	/**
	 * IM的用戶名
	 */
	public static final String KEY_IM_USER_NAME = "imName";
	/**
	 * IM的密碼
	 */
	public static final String KEY_IM_USER_PWD = "imPwd";
	/**
	 * IM的服務器
	 */
	public static final String KEY_IM_SERVER = "imServer";
	/**
	 * 组
	 */
	public static final String KEY_USER_GROUNP = "usergroup";
	/**
	 * 存在服务器发布广播得时间
	 */
	public static final String KEY_SENDBROADCASTTIME = "sendbroadcasttime";
	/**
	 * 获取服务器回去广播得时间
	 */
	public static final String KEY_GETBROADCASTTIME = "getbroadcasttime";
	/**
	 * 定時清除緩存的時間
	 */
	public static final String KEY_TIMERCLEAN = "timerClean";
	/**
	 * 管理类型
	 */
	public static final String KEY_TYPEMANAGER = "typeManager";
	/**
	 * 系统通知文件名称
	 */
	public static final String XML_NAME_SYS = "system";
	/**
	 * 日历文件名称
	 */
	public static final String XML_NAME_CALENDAR_FUNCTION = "FunctionFeed";
	/**
	 * 日历文件名称
	 */
	public static final String XML_NAME_CALENDAR_ID = "calID";
	/**
	 * 常联系人
	 */
	public static final String XML_NAME_USEFUL_CONTACTS = "usefulContacts";
	/**
	 * im常联系人
	 */
	public static final String XML_IM_USEFUL_CONTACTS = "imUsefulContacts";
	/**
	 * IM通知
	 */
	public static final String XML_NAME_IM = "im_";
	/**
	 * IM聊天消息
	 */
	public static final String IM_CHAT_MESSAGE = "im_chat";
	/**
	 * 新闻通知
	 */
	public static final String XML_NAME_NEWS = "news_";
	/**
	 * 等待项目,桌面显示
	 */
	public static final String XML_NAME_WAITITEM = "waititem";
	/**
	 * 等待项目,通知栏图提示
	 */
	public static final String XML_NAME_WAITITEM_XML = "waititem_xml_";
	/**
	 * 常量文件名称
	 */
	public static final String CONTACTS_FILENAME = "constants.xml";
	/**
	 * contact数据库名称
	 */
	public static final String CONTACTS_DATABASE_FILENAME = "contact.sqlite";
	/**
	 * 选人数据库
	 */
	public static final String SELECTUSER_DATABASE_FILENAME = "selectuser.sqlite";
	/**
	 * 联系人数据库名称
	 * <p>包含zuser、zorg</p>
	 */
	public static final String CONTACT_DATABASE_FILENAME = "contact.sqlite";
	/**
	 * 联系人数据库压缩包名称
	 */
	public static final String CONTACT_DATABASE_FILENAME_ZIP = "contact.zip";
	/**
	 * 联系人文件名称
	 */
	public static final String CONTACT_MAIN_FILENAME = "contact_main.xml";
	/**
	 * 搜索关键字
	 */
	public static final String CONTACTS_SEARCH_REFRESH_KEY = "refresh_key";
	/**
	 * Action搜索值：准备刷新“常联系人”
	 */
	public static final String ACTION_CONTACTS_CUSTOMER_REFRESH_USUAL = "com.renvevex.mobile.action.CONTACTS_CUSTOMER_REFRESH_USUAL";
	/**
	 * Action搜索值：准备刷新“同事圈”
	 */
	public static final String ACTION_CONTACTS_CUSTOMER_REFRESH_GROUP = "com.renvevex.mobile.action.CONTACTS_CUSTOMER_REFRESH_GROUP";
	/**
	 * Action搜索值：准备刷新“应急部门”
	 */
	public static final String ACTION_CONTACTS_CUSTOMER_REFRESH_OFFICE = "com.renvevex.mobile.action.CONTACTS_CUSTOMER_REFRESH_OFFICE";
	/**
	 * Action搜索值：准备刷新“通讯录”
	 */
	public static final String ACTION_CONTACTS_CUSTOMER_REFRESH_ORG = "com.renvevex.mobile.action.CONTACTS_CUSTOMER_REFRESH_ORG";
	/**
	 * Action搜索值：准备刷新联系人
	 */
	public static final String ACTION_CONTACTS_REFRESH = "com.renvevex.mobile.action.CONTACTS_REFRESH";
	/**
	 * TabHost值：“联系人-常联系人”
	 */
	public static final String CONTACTS_TABHOST_USUAL = "radio_usually";
	/**
	 * TabHost值：“联系人-”同事圈
	 */
	public static final String CONTACTS_TABHOST_GROUP = "radio_group";
	/**
	 * TabHost值：“联系人-”应急部门
	 */
	public static final String CONTACTS_TABHOST_OFFICE = "radio_department";
	/**
	 * TabHost值：“联系人-”名片夹
	 */
	public static final String CONTACTS_TABHOST_PERSONAL = "radio_personal";
	/**
	 * TabHost值：“联系人-”通讯录
	 */
	public static final String CONTACTS_TABHOST_ORG = "tabhost_org";
	/**
	 * TabHost的选择值
	 */
	public static final String CONTACTS_TABHOST_INDEX = "contact_tabhost_index";
	/**
	 * 最多有70条提示
	 */
	public static final int MAX_CHAT = 70;
	/**
	 * 常用联系人的最大个数 
	 */
	public static final int MAX_USEFUL_CONTACTS = 10;
	/**
	 * 公有的
	 */
	public static final String PERSONAL_STATE_PUBLIC = "public";
	/**
	 * 用户私有联系人
	 */
	public static final String PERSONAL_STATE_PRIVATE = "private";
	/**
	 * list类型,多选
	 */
	public static final String LIST_MULTIPLE = "multiple";
	/**
	 * list类型,单选
	 */
	public static final String LIST_SINGLE = "single";
	
	/**
	 * 快捷图标显示的个数
	 */
	public static int PAGE_ICON_COUNT = 12;
	/**
	 * 默认图标名称前缀
	 */
	public static final String DEFAULT_ICON_TYPE = "beautiful_icon_";
	/**
	 * 系统包名
	 */
	public static final String SYS_PACKAGE = "com.renvevex.mobile";
	/**
	 * 系统标题
	 */
	public static final String SYS_TITLE = "24MIM";
	/**
	 * 系统标题
	 */
	public static final String SYS_YDZW_TITLE = "移动政务";
	/**
	 * 系统标题
	 */
	public static final String SYS_YDZW_TITLE_ZWGK = "移动政务";
	/**
	 * 系统标题
	 */
	public static final String SYS_YDZW_TITLE_DADONG = "移动政务_大东";
	/**
	 * 系统标题
	 */
	public static final String SYS_YDZW_TITLE_BENXI = "移动政务_本溪";
	/******************分隔符********************************/
	/**
	 * 字符串分隔符
	 */
	public static final String STR_SPLIT = ",";
	/**
	 * 文件名分隔符
	 */
	public static final String STR_SPLIT_FILE = ":";
	/********************xml构建参数***************************/
	/**
	 * phoneCenter的号码
	 */
	public static final String PHONECENTER_NUM = "1065";
	/**
	 * phoneCenter的关键词
	 */
	public static final String PHONECENTER_KEYWORD = "yidongzhengwu";
	/**
	 * 工作组
	 */
	public static final String PHONECENTER_WORKGROUP_IP = "24mim";
	/**
	 * 提交地址
	 */
	public static final String SUBMIT_HTTP ="http://";
	/**
	 * 公司ID
	 */
	public static final String COMPANYID = "131433908654869";
	/**
	 * 公司的电话
	 */
	public final static String COMPANY_CALLNUM = "4000000000";
	/******************保存临时变量的键值******************/	
	/**
	 * Application中临时保存开启拨号内存的键值
	 */
	public static final String KEY_RECEIVE_PENDING = "receive_pending";
	/******************Session键值******************/	
	/**
	 * 统一用户名
	 */
	public static final String HEADER_TYPE_USERNAME = "username";
	/**
	 * 用户表示的字符串
	 */
	public static final String HEADER_TYPE_SIM = "sim";
	/**
	 * 用户表示的字符串
	 */
	public static final String HEADER_TYPE_CA = "ca";
	/**
	 * Sid的值
	 */
	public static final String HEADER_SID = "Sid";
	/******************即时信息错误提示信息******************/
	public final static String RESULT_KEY = "result_key";
	/**
	 * Outcome tokens that go with RESULT_KEY. Each is a separate string, so any comparison must
	 * use the exact value; changing one character makes the comparison fail.
	 */
	public final static String RESULT_SET_LOCKNUM_SUCCESS = "result_set_locknum_success";//设置锁屏密码成功
	/**
	 * Activation succeeded and the lock-screen password still has to be set. The _JUMP_ variant on
	 * the next line covers success where that step is skipped.
	 */
	public final static String RESULT_ACTIVATION_SUCCESS_SET_LOCKNUM = "res_activation_success_locknum";//激活成功,需设置锁屏密码
	public final static String RESULT_ACTIVATION_SUCCESS_JUMP_LOCKNUM = "res_activation_success_jump";//激活成功,不需设置锁屏密码
	/**
	 * The same pair as above, for activation with an account name and password.
	 */
	public final static String RESULT_ACTIVATION_ACCOUNTPWD_SUCCESS_SET_LOCKNUM  = "result_activation_accountpwd_success_locknum";//账号密码激活成功,需设置锁屏密码
	public final static String RESULT_ACTIVATION_ACCOUNTPWD_SUCCESS_JUMP_LOCKNUM = "result_activation_accountpwd_success_jump";//账号密码激活成功,不需设置锁屏密码
	/**
	 * The value spells 'falier' just as the constant name does, and matching code must use that
	 * spelling.
	 */
	public final static String RESULT_ACTIVATION_ACCOUNTPWD_FALIER = "result_activation_accountpwd_falier";//用户名密码激活失败
	/**
	 * General activation failure, kept apart from the no-network failure token on the next line.
	 */
	public final static String RESULT_ACTIVATION_FAILURE = "res_activation_failure"; //激活失败
	/**
	 * Failure token whose value marks the no-network case; it has no label comment.
	 */
	public final static String RESULT_ACTIVATION_FAILURE_NONETWORK = "res_activation_failure_nonetwork";
	/**
	 * RESULT_ACTION_FIRST and RESULT_ACTION_SECOND both carry the label 继续 (continue) but hold
	 * different strings, 'first' and 'second', so they can still be told apart by value.
	 */
	public final static String RESULT_ACTION_FIRST = "first";//继续
	public final static String RESULT_ACTION_SECOND = "second";//继续
	/**
	 * Holds 'lock', the same string as KEY_LOCK and TYPE_LOCK, so a value check alone cannot tell
	 * which constant supplied it.
	 */
	public final static String RESULT_ACTION_LOCK = "lock";//锁屏
	/**
	 * 'quit' is the token for leaving the app.
	 */
	public final static String RESULT_ACTION_QUIT = "quit";//退出应用
	/**
	 * Failure counterpart of RESULT_SET_LOCKNUM_SUCCESS.
	 */
	public final static String RESULT_SET_LOCKNUM_FAILURE = "result_set_locknum_failure";
	
	/*********************************************内容浏览设置************************************************/
	/**
	 * 知识显示是否是gride
	 */
	public static final String KNOWLEDGE_SHOWGGRID = "isGrid";
	/**
	 * 知识图标数目
	 */
	public static final int KNOWLEDGE_ICON_COUNT = 8;
	/*********************************************内容浏览设置************************************************/
	/**
	 * 是否7寸屏
	 */
	public static final boolean SCREENSIZESEVEN = false;
	/**
	 * 'PeopleVO' is a fixed name fragment, like XML_NAME_CALENDAR_FUNCTION and
	 * XML_NAME_CALENDAR_ID. None of TYPE_0 to TYPE_9 uses it in its example file names.
	 */
	public static final String XML_NAME_CALENDAR_CONTACTS = "PeopleVO";
	
}
