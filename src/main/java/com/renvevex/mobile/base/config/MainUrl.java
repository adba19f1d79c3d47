/*
 * Collects server endpoint constants, most built by appending a path to one of three root bases,
 * ROOT_1, ROOT_2 or ROOT_3. The shop links and a few other values stand alone. Each constant is a
 * static final concatenation of constants, so it is inlined into callers, and changing a value
 * needs those callers recompiled.
 */
package com.renvevex.mobile.base.config;

public class MainUrl {

	/** 主要的根路径 */
	public static final String ROOT_1 = "http://zwapp.example/";

	/**
	 * Base for the consultation, survey, order, service news, user account and app install and
	 * upgrade endpoints.
	 */
	public static final String ROOT_2 = "http://fwapp.example/";

	/**
	 * Base for the LIANGHUA and WPT endpoints.
	 */
	public static final String ROOT_3 = "http://qyjy.example/";

	/** 首页窗口测试地址 */
	public static final String URL_GOV_NEWS = ROOT_1
			+ "columnXmlServlet?method=getColumnList";

	/** 分类信息 */
	public static final String URL_CONSULT = ROOT_2
			+ "mobile/handsetConsultation/list.action";

	/**
	 * Paired with URL_CONSULT: list, add and save share the handsetConsultation path prefix.
	 */
	public static final String URL_CONSULT_ASK = ROOT_2
			+ "mobile/handsetConsultation/add.action";

	public static final String URL_CONSULT_SUBMIT = ROOT_2
			+ "mobile/handsetConsultation/save.action";

	/**
	 * Survey endpoints omit the mobile/ prefix that the consultation ones carry.
	 */
	public static final String URL_SURVEY = ROOT_2
			+ "handsetSurvey/surveyList.action";

	public static final String URL_SURVEY_SUBMIT = ROOT_2
			+ "handsetSurvey/voteView.action";

	/** 订购信息 */
	public static final String URL_ORDER = ROOT_2
			+ "mobile/order/mobilelist.action?sign=mobileent";

	/** 订购单信息 */
	public static final String URL_ORDER_DETAIL = "";

	/** 服务新闻 */
	public static final String URL_SERVICE_NEWS = ROOT_2
			+ "mobile/article/articleList.action?catalogId=";

	/** 亮化工程 */
	public static final String URL_LIANGHUA_NEWS = ROOT_3
			+ "mobile/article/articleList.action?";

	/**
	 * Ends with a question mark, so callers append query parameters directly without adding their
	 * own separator.
	 */
	public static final String URL_LIANGHUA_FUWU = ROOT_3
			+ "articleAnonymous/serviceShow.action?";

	/**
	 * Same value as URL_LIANGHUA_NEWS; the two constants differ only in name.
	 */
	public static final String URL_LIANGHUA_QYYY = ROOT_3
			+ "mobile/article/articleList.action?";

	/** 服务新闻 */
	public static final String URL_SERVICE_TYPE = ROOT_2
			+ "mobile/article/catalogList.action?catalogId=";

	/** 网店链接 */
	public static final String URL_WANGDIAN_1 = "http://shop1.example/";

	/**
	 * Shop links are absolute and do not depend on any root constant.
	 */
	public static final String URL_WANGDIAN_2 = "http://shop2.example/";

	public static final String URL_WANGDIAN_3 = "http://shop3.example/";

	public static final String URL_WANGDIAN_4 = "http://shop4.example/";

	/** 物品墙栏目新闻 */
	public static final String URL_WPT_FWCP = ROOT_3
			+ "mobile/article/articleList.action?catalogId=465f1316-2cdb-46f1-a72c-09383493457f";

	/** 服务产品物品墙 */
	public static final String URL_WPT_FWS = ROOT_3
			+ "articleAnonymous/listServicesByType.action?catalogId=465f1316-2cdb-46f1-a72c-09383493457f&notTo=1&isApp=1";

	/** 用户相关 */

	public static final String USER_USERINFO = ROOT_2
			+ "client/enterprises/edit.action";

	/** 服务产品收藏列表 */
	public static final String USER_COLLECT_SERVICE_PRODUCT = ROOT_2
			+ "favoriteMobile/productList.action";

	/** 服务商和服务机构收藏列表 */
	public static final String USER_COLLECT_SERVICE_PROVIDER = ROOT_2
			+ "favoriteMobile/serviceList.action";

	/** 激活码 */
	public static final String USER_JIHUOMA = ROOT_2
			+ "member/phoneCodeMobile.action";

	/** 绑定用户 */
	public static final String USER_BIND_CHECKUSER = ROOT_2
			+ "client/enterprises/editCheckmobile.action";

	/**
	 * Binding and unbinding sit under client/enterprises on ROOT_2, alongside the user check.
	 */
	public static final String USER_BIND_MOBILEPHONE = ROOT_2
			+ "client/enterprises/bindMobile.action";

	/** 解绑 */
	public static final String USER_UNBIND_MOBILEPHONE = ROOT_2
			+ "client/enterprises/unbindMobile.action";

	/**
	 * Registration and password recovery use enterprises/ without the client/ prefix.
	 */
	public static final String USER_REGISTER = ROOT_2
			+ "enterprises/saveClient.action";

	/** 找回密码（验证用户） */
	public static final String USER_FIND_PWD_CHECK_USER = ROOT_2
			+ "enterprises/verifyUsername.action";

	/** 找回密码（修改密码） */
	public static final String USER_FIND_PWD_CHANGE_PWD = ROOT_2
			+ "enterprises/updateClientPassword.action";

	/** 微商城 */
	public static final String WEBURL_MINYING = "http://YOUR_WECHAT_APP_ID.m.weimob.com/weisite/home?pid=YOUR_PID&bid=YOUR_BID&wechatid=YOUR_WECHAT_ID&from=1&wxref=mp.weixin.qq.com";

	/** APP安装记数 */
	public static final String APP_INSTALL = ROOT_2
			+ "default/installStatAnonmous/save.action";

	/** APP升级 */
	public static final String UPDATE = ROOT_2
			+ "clientPackageMember/getUpgrade.action";

}
