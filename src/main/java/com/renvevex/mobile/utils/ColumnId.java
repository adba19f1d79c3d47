/*
 * Holds fixed column identifiers as String constants, which the comments group into top-level
 * columns and their children, written as parent--child. Each value is an opaque 32-character
 * lowercase hex string. Many share a long common prefix, so compare them whole. Most names chain
 * each level's ordinal word and code, so ONE_SBFW_TWO_RDL_ONE_GJJS sits under ONE_SBFW_TWO_RDL,
 * which sits under ONE_SBFW. Because every field is a public static final String, javac copies the
 * value into each class that uses it, so changing an ID means rebuilding those classes.
 */
package com.renvevex.mobile.utils;

/**
 * The eight children listed under the second 转储汇总 entry, from ONE_ZCHZ_ONE_ZCHZ_TWO_SSZC to
 * ONE_ZCHZ_ONE_ZCHZ_ONE_QTZC, all hold the same value. A lookup by value therefore cannot tell
 * those columns apart, a map keyed on them keeps only one entry, and a string switch using two of
 * them as case labels will not compile. Some comment labels also repeat: 残余废材 appears twice with
 * one shared value, and 专项监督--客户经理 appears twice with two different values.
 */
public class ColumnId {
	/*****************移动政务*****************/
	// 政务互动
	public static final String ONE_ZQHD = "ff8080810336d97d0103372b1ec6002d";
    // 政务互动--e互动
	public static final String ONE_ZQHD_ONE_WSZX = "ff8080810336d97d0103373464a0004b";
    // 政务互动--人大代表
	public static final String ONE_ZQHD_TWO_WSJY = "ff8080810336d97d01033734b693004d";
    // 政务互动--网上调查
	public static final String ONE_ZQHD_THREE_RDDC = "ff8080810336d97d0103373514c6004f";
	
	// 设备服务
	public static final String ONE_SBFW = "ff8080810336d97d0103372b7e91002f";	
	// 设备服务--xml和3g
	public static final String ONE_SBFW_ONE_XML = "ff8080810336d97d0103373663f60051";
	// 设备服务--xml和3g--报告函文
	public static final String ONE_SBFW_ONE_XML_ONE_BGHW = "ff8080810336d97d01033739364e0059";		
	// 设备服务--xml和3g--预警函文
	public static final String ONE_SBFW_ONE_XML_TWO_YJHW = "ff8080810336d97d01033739d21c005b";	
	// 设备服务--xml和3g--企业建设
	public static final String ONE_SBFW_ONE_XML_THREE_QYJS = "ff8080810336d97d0103373a8dba005d";	
	// 设备服务--日调度
	public static final String ONE_SBFW_TWO_RDL = "ff8080810336d97d01033736be430053";	
	// 设备服务--日调度--国际局势
	public static final String ONE_SBFW_TWO_RDL_ONE_GJJS = "ff8080810336d97d0103373b84b2005f";
	// 设备服务--日调度--重大新闻
	public static final String ONE_SBFW_TWO_RDL_TWO_CXXLT = "ff8080810336d97d0103373c1a8d0061";
	// 设备服务--日调度--气象信息
	public static final String ONE_SBFW_TWO_RDL_THREE_CXXZX = "ff8080810336d97d0103373c98060063";
	// 设备服务--日调度--社会预期
	public static final String ONE_SBFW_TWO_RDL_FOUR_SJQY = "ff8080810336d97d0103373d19230065";
	// 设备服务--日调度--行程安排
	public static final String ONE_SBFW_TWO_RDL_FIVE_XCP = "ff8080810336d97d0103373dd1b30067";
	// 设备服务--监测录
	public static final String ONE_SBFW_THREE_JLL = "ff8080810336d97d0103373704c20055";
	// 设备服务--监测录--首页信
	public static final String ONE_SBFW_THREE_JLL_ONE_SYX = "ff8080810336d97d0103373f6da00069";
	// 设备服务--项目设备调整公告
	public static final String ONE_SBFW_FOUR_XMSBTZGG = "ff8080810336d97d01033737fd9b0057";
	//转储汇总
	public static final String ONE_ZCHZ = "ff8080810336d97d0103372ab5bc002b";
	// 转储汇总--转储汇总
	public static final String ONE_ZCHZ_ONE_ZCHZ = "ff808081034c9b5001034cadb05100fa";
	// 转储汇总--四色专题
	public static final String ONE_ZCHZ_ONE_ZCHZ_TWO_SSZC = "ff808081034c9b5001034cb0fc7a010a";
	// 转储汇总--人资调拨
	public static final String ONE_ZCHZ_ONE_ZCHZ_THREE_RZDB = "ff808081034c9b5001034cb0fc7a010a";
	// 转储汇总--残余废材
	public static final String ONE_ZCHZ_ONE_ZCHZ_FOUR_CYFC = "ff808081034c9b5001034cb0fc7a010a";
	// 转储汇总--人才引进
	public static final String ONE_ZCHZ_ONE_ZCHZ_FIVE_RCYJ = "ff808081034c9b5001034cb0fc7a010a";
	// 转储汇总--生产开谈
	public static final String ONE_ZCHZ_ONE_ZCHZ_SIX_SCKT = "ff808081034c9b5001034cb0fc7a010a";
	// 转储汇总--融智融资
	public static final String ONE_ZCHZ_ONE_ZCHZ_SEVEN_RZDB = "ff808081034c9b5001034cb0fc7a010a";
	// 转储汇总--残余废材
	public static final String ONE_ZCHZ_ONE_ZCHZ_EIGHT_CYFC = "ff808081034c9b5001034cb0fc7a010a";
	// 转储汇总--其他转储
	public static final String ONE_ZCHZ_ONE_ZCHZ_ONE_QTZC = "ff808081034c9b5001034cb0fc7a010a";
	// 专项监督
	public static final String ONE_ZCHZ_TWO_ZCJD = "ff8080810336d97d0103372eaffa0035";
	// 专项监督--重点检查表
	public static final String ONE_ZCHZ_TWO_ZCJD_ONE_QTZC = "ff808081033ce84b01033d6c464800e5";
	// 专项监督--客户经理
	public static final String ONE_ZCHZ_TWO_ZCJD_TWO_QTZC = "ff808081033ce84b01033d6b669700e3";
	// 专项监督 -- 益达专项活动
	public static final String ONE_ZCHZ_TWO_ZCJD_THREE_QTZC = "ff8080810336d97d010337323892003f";
	// 专项监督--四色专题
	public static final String ONE_ZCHZ_TWO_ZCJD_FOUR_QTZC = "ff8080810336d97d0103373286fb0041";
	// 专项监督--人才引进
	public static final String ONE_ZCHZ_TWO_ZCJD_FIVE_QTZC = "ff8080810336d97d0103373385f00047";
	// 专项监督--客户经理
	public static final String ONE_ZCHZ_TWO_ZCJD_SIX_QTZC = "ff8080810336d97d01033733cb130049";
	// 专项监督--人力资源调拨
	public static final String ONE_ZCHZ_TWO_ZCJD_SEVEN_QTZC = "ff8080810336d97d01033732f3120043";
	// 专项监督--其他转储
	public static final String ONE_ZCHZ_TWO_ZCJD_EIGHT_QTZC = "ff8080810336d97d010337333bf30045";
	// 智家
	public static final String ONE_BSDT = "ff8080810336d97d0103372c06dd0031";
	// 智家--农境农实
	public static final String ONE_BSDT_ONE_SLZY = "ff8080810336d97d0103374201fb006d";
	// 智家--乘数加权
	public static final String ONE_BSDT_TWO_NJNS = "ff8080810336d97d010337424284006f";
	// 智家--资金融智
	public static final String ONE_BSDT_THREE_CSJR = "ff8080810336d97d010337428e7e0071";
	// 智家--保股增信
	public static final String ONE_BSDT_FOUR_ZJWS = "ff8080810336d97d01033742db480073";
	// 智家--富债富事
	public static final String ONE_BSDT_FIVE_ZJRZ = "ff8080810336d97d0103374329cf0075";	
	// 智家--设备租赁
	public static final String ONE_BSDT_SIX_BGZX = "ff8080810336d97d0103374385540077";
	// 智家--金信网
	public static final String ONE_BSDT_SEVEN_SBZC = "ff8080810336d97d01033743bf270079";
	// 智家--经管传奇
	public static final String ONE_BSDT_EIGHT_JSGL = "ff8080810336d97d010337440583007b";
	// 智家--安企安身
	public static final String ONE_BSDT_NINE_AQFH = "ff8080810336d97d010337446688007d";
	// 智家--其他
	public static final String ONE_BSDT_TEN_OTHER = "ff8080810336d97d01033744a28c007f";
	// 知讯
	public static final String ONE_ZXZX = "ff8080810336d97d0103372e21f10033";
	// 知讯--新闻资讯
	public static final String ONE_ZXZX_TWO_XWZX = "ff8080810336d97d0103373030440039";
	// 知讯--炫图片
	public static final String ONE_ZXZX_ONE_TPXW = "ff8080810336d97d01033730cf4d003d";
	// 知讯--服务活动
	public static final String ONE_ZXZX_THREE_FWHD = "ff8080810336d97d010337307359003b";
	// 知讯--通知公告
	public static final String ONE_ZXZX_FOUR_TZGG = "ff8080810336d97d0103372fa3250037";	
}
