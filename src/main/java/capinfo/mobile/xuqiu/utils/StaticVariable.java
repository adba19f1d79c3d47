/*
 * Holds the app-wide constants for the demand (需求) section: how many items one page lists, and for
 * each home-page or service entry an id, a display name and, for most service entries, a mobile
 * web URL. Entries are grouped as ID/NAME/WEBURL sets that share a prefix, so code that finds a
 * section by its id can take the matching title and address from the same group. Every value is a
 * compile-time string; nothing is computed.
 */
package capinfo.mobile.xuqiu.utils;

/**
 * 静态变量
 */
public class StaticVariable {
	/* --------------公共-------------- */
	public static final String ITME_PAEG = "10"; // 每页显示的条目数

	/* --------------首页-------------- */
	/* 新闻资讯 */
	public static final String NEWS_REFER_ID 	= "ff8080810336d97d0103373030440039"; // 新闻资讯
	/**
	 * Display title paired with NEWS_REFER_ID; keep the two in step when either changes.
	 */
	public static final String NEWS_REFER_NAME 	= "新闻资讯"; // 新闻资讯

	/* 政务动态 */
	public static final String POLICY_SUMMARY_ID 	  = "ff808081034c9b5001034cadb05100fa"; // 政策汇总
	public static final String POLICY_SUMMARY_NAME 	  = "政策汇总"; // 政策汇总
	public static final String POLICY_INTERPRETATION_ID   = "ff8080810336d97d0103372eaffa0035"; // 政策解读
	public static final String POLICY_INTERPRETATION_NAME = "政策解读"; // 政策解读

	/* 服务活动 */
	public static final String SERVICE_ACTIV_ID 	= "ff8080810336d97d010337307359003b"; // 服务活动
	public static final String SERVICE_ACTIV_NAME	= "服务活动"; // 服务活动
	/* 图片新闻 */
	public static final String PIC_NEWS_ID 		= "ff8080810336d97d01033730cf4d003d"; // 图片新闻
	public static final String PIC_NEWS_NAME 	= "图片新闻"; // 图片新闻

	/* 服务领域 */
	public static final String SERVICE_ = "ff8080810336d97d0103372e21f10033"; // 服务领域

	/* 需求 */
	public static final String XUQIU_ID		= "xqfl";	//需求首页
	/* 需求信息 */
	public static final String SERVICE_GONGQIUXINXI_ID   = "xqfl"; // 需求信息
	/**
	 * Uses the same id, "xqfl", as XUQIU_ID, so the demand home entry and the demand-information
	 * entry point at one catalogue.
	 */
	public static final String SERVICE_GONGQIUXINXI_NAME = "需求信息"; // 需求信息
	/**
	 * The catalogId query value in each WEBURL equals that entry's _ID constant, here xqfl.
	 * Changing an id without editing its URL leaves the two naming different catalogues.
	 */
	public static final String SERVICE_GONGQIUXINXI_WEBURL = "http://fwapp.example/mobile/article/catalogList.action?catalogId=xqfl"; // 需求信息URL

	/* 行业资讯 */
	public static final String SERVICE_HANGYEZIXUN_ID    = "hyzx"; // 行业资讯
	public static final String SERVICE_HANGYEZIXUN_NAME  = "行业资讯"; // 行业资讯
	public static final String SERVICE_HANGYEZIXUN_WEBURL = "http://fwapp.example/mobile/article/articleList.action?catalogId=hyzx"; // 行业资讯URL
	/* 推荐项目 */
	public static final String SERVICE_TUIJIANXIANGMU_ID = "fwlb"; // 推荐项目
	public static final String SERVICE_TUIJIANXIANGMU_NAME = "推荐项目"; // 推荐项目
	/**
	 * Goes to catalogList.action, as the 需求信息 and 推荐服务商 URLs do, while most other entries go to
	 * articleList.action.
	 */
	public static final String SERVICE_TUIJIANXIANGMU_WEBURL = "http://fwapp.example/mobile/article/catalogList.action?catalogId=fwlb"; // 推荐项目URL
	/* 推荐企业 */
	public static final String SERVICE_TUIJIANQIYE_ID = "qyjs"; // 推荐企业
	public static final String SERVICE_TUIJIANQIYE_NAME = "推荐企业"; // 推荐企业
	public static final String SERVICE_TUIJIANQIYE_WEBURL = "http://fwapp.example/mobile/article/articleList.action?catalogId=qyjs"; // 推荐企业URL
	/* 推荐产品 */
	public static final String SERVICE_PEIXUNZHONGXIN_ID = "cpjs"; // 推荐产品
	public static final String SERVICE_PEIXUNZHONGXIN_NAME = "推荐产品"; // 推荐产品
	/**
	 * The SERVICE_PEIXUNZHONGXIN_ constants carry the 推荐产品 entry; the URL's catalogId, cpjs,
	 * matches the id above.
	 */
	public static final String SERVICE_PEIXUNZHONGXIN_WEBURL = "http://fwapp.example/mobile/article/articleList.action?catalogId=cpjs"; // 推荐产品URL
	/* 受理服务 */
	public static final String SERVICE_SHOULIFUWU_ID = "shoulifuwu"; 							// 受理服务
	public static final String SERVICE_SHOULIFUWU_NAME = "受理服务"; 								// 受理服务
	/**
	 * Unlike the other WEBURLs, this one has no catalogId; it targets the order list with
	 * sign=mobileent, so SERVICE_SHOULIFUWU_ID does not appear in it.
	 */
	public static final String SERVICE_SHOULIFUWU_WEBURL = "http://fwapp.example/mobile/order/mobilelist.action?sign=mobileent"; // 受理服务URL
	/* 服务案例 */
	public static final String SERVICE_FUWUANLI_ID = "fwal";
	public static final String SERVICE_FUWUANLI_NAME = "服务案例";
	/**
	 * Keeps the same three-part layout, with catalogId fwal in the URL equal to the id.
	 */
	public static final String SERVICE_FUWUANLI_WEBURL = "http://fwapp.example/mobile/article/articleList.action?catalogId=fwal";

	/* 申报服务 */
	public static final String REPORT_SERVICE_ID   = "ff8080810336d97d0103372b7e91002f"; // 申报服务
	public static final String REPORT_SERVICE_NAME = "申报服务"; // 申报服务
	/* 政务服务 */
	public static final String GOV_SERVICE_ID     = "ff8080810336d97d01033730cf4d003d"; // 政务服务
	public static final String SERVICE_HALL_ID    = "ff8080810336d97d0103372c06dd0031"; // 服务大厅
	/**
	 * The report and hall entries have ids and names but no WEBURL constant.
	 */
	public static final String SERVICE_HALL_NAME  = "服务大厅"; 				// 服务大厅

	/* 推荐服务商 */
	public static final String SERVICE_TUIJIEANFUWUSHANG_ID = "fwjglb"; // 推荐服务商
	public static final String SERVICE_TUIJIEANFUWUSHANG_NAME = "推荐服务商"; // 推荐服务商
	public static final String SERVICE_TUIJIEANFUWUSHANG_WEBURL = "http://fwapp.example/mobile/article/catalogList.action?catalogId=fwjglb"; // 推荐服务商URL
	/* 找项目 */
	public static final String SERVICE_ZHAOXIANGMU_ID = "zxm"; // 找项目
	public static final String SERVICE_ZHAOXIANGMU_NAME = "找项目"; // 找项目
	public static final String SERVICE_ZHAOXIANGMU_WEBURL = "http://fwapp.example/mobile/article/articleList.action?catalogId=zxm"; // 找项目URL
	/* 找人才 */
	public static final String SERVICE_ZHAORENCAI_ID = "zrc"; // 找人才
	public static final String SERVICE_ZHAORENCAI_NAME = "找人才"; // 找人才
	public static final String SERVICE_ZHAORENCAI_WEBURL = "http://fwapp.example/mobile/article/articleList.action?catalogId=zrc"; // 找人才URL
	/* 找技术 */
	public static final String SERVICE_ZHAOJISHU_ID = "zjs"; // 找技术
	public static final String SERVICE_ZHAOJISHU_NAME = "找技术"; // 找技术
	public static final String SERVICE_ZHAOJISHU_WEBURL = "http://fwapp.example/mobile/article/articleList.action?catalogId=zjs"; // 找技术URL
	/* 找资金 */
	public static final String SERVICE_ZHAOZIJIN_ID = "zzj"; // 找资金
	public static final String SERVICE_ZHAOZIJIN_NAME = "找资金"; // 找资金
	public static final String SERVICE_ZHAOZIJIN_WEBURL = "http://fwapp.example/mobile/article/articleList.action?catalogId=zzj"; // 找资金URL
	
	/**
	 * Uses catalogId xqfl, the same catalogue as SERVICE_GONGQIUXINXI_WEBURL, but reaches it
	 * through articleList.action instead of catalogList.action.
	 */
	public static final String SERVICE_XUQIU_ALL = "http://fwapp.example/mobile/article/articleList.action?catalogId=xqfl"; //需求首页更多
}
