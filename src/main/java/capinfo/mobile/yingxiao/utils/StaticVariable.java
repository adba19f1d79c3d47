/*
 * Holds fixed values shared across the mobile app: a page size, catalog IDs paired with their
 * Chinese display names, and web addresses for several service sections. Every member is a public
 * static final String set from a literal, and nothing is computed at run time. Callers read the
 * values directly, so there is no state to set up and no order of calls to follow.
 */
package capinfo.mobile.yingxiao.utils;

/**
 * The page size is stored as the text "10" rather than a number, so any code that needs it as a
 * count must parse it first. Each value is a compile-time constant, so Java copies it into the
 * classes that use it when they are compiled. After changing a value here, those classes must be
 * recompiled too, or they keep the old text. In each WEBURL constant except the 受理服务 one, the
 * catalog ID appears again as the catalogId query parameter; for example,
 * SERVICE_HANGYEZIXUN_WEBURL ends in catalogId=hyzx, which matches SERVICE_HANGYEZIXUN_ID. If one
 * of those IDs is edited, the matching address must be edited by hand to stay in step. The 受理服务
 * address takes sign=mobileent instead and does not contain SERVICE_SHOULIFUWU_ID. The same
 * literal can appear under more than one name, such as "cpjs" in YINGXIAO_ID and
 * SERVICE_PEIXUNZHONGXIN_ID. Each of these is a separate constant, so editing one leaves the other
 * unchanged.
 */
public class StaticVariable {
	/**
	 * 所有的分页都是十条
	 */
	public static  final  String  ITME_PAEG="10";
	
	/**
	 * 这个是营销活动对应的ID
	 */
	public static final  String  YINGXIAO_ID="cpjs";
	
	/**
	 * 这个是政策解读对应的ID
	 */
	public static  final String POLICY_INTERPRETATION_ID="ff8080810336d97d0103372eaffa0035";
	
	/**
	 * 政策汇总
	 */
	public static  final String POLICY_SUMMARY_ID="ff808081034c9b5001034cadb05100fa";
	/**
	 * 政策汇总中文名称
	 */
	public static  final String POLICY_SUMMARY_NAME="政策汇总";
	
	/**
	 * 政策中文名称
	 */
	public static  final String POLICY_INTERPRETATION_NAME="政策解读";
	/**
	 * 这个是图片新闻对应的ID
	 */
	public static  final String PIC_NEWS_ID="ff8080810336d97d01033730cf4d003d";
	/**
	 * 图片新闻中文名字
	 */
	public static  final String PIC_NEWS_NAME="图片新闻";
	/**
	 * 新闻资讯根目录ID
	 */
	public static  final String NEWS_REFER_ID="ff8080810336d97d0103373030440039";
	/**
	 * 新闻资讯中文名称
	 */
	public static  final String NEWS_REFER_NAME="新闻资讯";
	/**
	 * 服务活动的根目录ID
	 */
	public static  final String SERVICE_ACTIV_ID="ff8080810336d97d010337307359003b";
	
	/**
	 * 服务活动的根目录中文名字
	 */
	public static  final String SERVICE_ACTIV_NAME="服务活动";
	
	/**
	 * 这个是服务大厅的ID
	 */
	public static final  String  SERVICE_HALL_ID="ff8080810336d97d0103372c06dd0031";
	
	/**
	 * 这个是服务大厅中文名称
	 */
	public static  final String SERVICE_HALL_NAME="服务大厅";
	
	/**
	 * 这个是政策服务的根目录
	 */
	public static final  String  SERVICE_="ff8080810336d97d0103372e21f10033";
	
	/**
	 * 政务服务的根目录ID
	 */
	public static final  String  GOV_SERVICE_ID="ff8080810336d97d01033730cf4d003d";
	
	/**
	 * 申报服务的ID
	 */
	public static final String REPORT_SERVICE_ID="ff8080810336d97d0103372b7e91002f";
	
	/**
	 * 申报服务的中文名字
	 */
	public static final String REPORT_SERVICE_NAME="申报服务";
	
	/**
	 * 优秀产品ID
	 */
	public static final String SERVICE_PEIXUNZHONGXIN_ID = "cpjs";
	/**
	 * 优秀产品
	 */
	public static final String SERVICE_PEIXUNZHONGXIN_NAME = "优秀产品";
	/**
	 * 优秀产品网址
	 */
	public static final String SERVICE_PEIXUNZHONGXIN_WEBURL = "http://app.service-portal.example/mobile/article/articleList.action?catalogId=cpjs";
	
	/**
	 * 优秀企业ID
	 */
	public static final String SERVICE_TUIJIANQIYE_ID = "qyjs";
	/**
	 * 优秀企业
	 */
	public static final String SERVICE_TUIJIANQIYE_NAME = "优秀企业";
	/**
	 * 优秀企业网址
	 */
	public static final String SERVICE_TUIJIANQIYE_WEBURL = "http://app.service-portal.example/mobile/article/articleList.action?catalogId=qyjs";
	
	/**
	 * 推荐项目ID
	 */
	public static final String SERVICE_TUIJIANXIANGMU_ID = "fwlb";
	/**
	 * 推荐项目
	 */
	public static final String SERVICE_TUIJIANXIANGMU_NAME = "推荐项目";
	/**
	 * 推荐项目网址
	 */
	public static final String SERVICE_TUIJIANXIANGMU_WEBURL = "http://app.service-portal.example/mobile/article/catalogList.action?catalogId=fwlb";
	/**
	 * 推荐服务商ID
	 */
	public static final String SERVICE_TUIJIEANFUWUSHANG_ID = "fwjglb";
	/**
	 * 推荐服务商
	 */
	public static final String SERVICE_TUIJIEANFUWUSHANG_NAME = "推荐服务商";
	/**
	 * 推荐服务商网址
	 */
	public static final String SERVICE_TUIJIEANFUWUSHANG_WEBURL = "http://app.service-portal.example/mobile/article/catalogList.action?catalogId=fwjglb";
	/**
	 * 行业资讯ID
	 */
	public static final String SERVICE_HANGYEZIXUN_ID = "hyzx";
	/**
	 * 行业资讯
	 */
	public static final String SERVICE_HANGYEZIXUN_NAME = "行业资讯";
	/**
	 * 行业资讯网址
	 */
	public static final String SERVICE_HANGYEZIXUN_WEBURL = "http://app.service-portal.example/mobile/article/articleList.action?catalogId=hyzx";
	/**
	 * 需求信息ID
	 */
	public static final String SERVICE_GONGQIUXINXI_ID = "xqfl";
	/**
	 * 需求信息
	 */
	public static final String SERVICE_GONGQIUXINXI_NAME = "需求信息";
	/**
	 * 需求信息网址
	 */
	public static final String SERVICE_GONGQIUXINXI_WEBURL = "http://app.service-portal.example/mobile/article/catalogList.action?catalogId=xqfl";
	/**
	 * 服务案例ID
	 */
	public static final String SERVICE_FUWUANLI_ID = "fwal";
	/**
	 * 服务案例
	 */
	public static final String SERVICE_FUWUANLI_NAME = "服务案例";
	/**
	 * 服务案例网址
	 */
	public static final String SERVICE_FUWUANLI_WEBURL = "http://app.service-portal.example/mobile/article/articleList.action?catalogId=fwal";
	/**
	 * 受理服务
	 */
	public static final String SERVICE_SHOULIFUWU_NAME = "受理服务";
	/**
	 * 受理服务ID
	 */
	public static final String SERVICE_SHOULIFUWU_ID = "shoulifuwu";
	/**
	 * 受理服务网址
	 */
	public static final String SERVICE_SHOULIFUWU_WEBURL = "http://app.service-portal.example/mobile/order/mobilelist.action?sign=mobileent";
}
