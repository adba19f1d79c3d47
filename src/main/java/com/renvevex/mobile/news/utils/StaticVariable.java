/*
 * Holds shared string constants for content catalogs, mostly as display-name and ID pairs. Some
 * IDs are long hex strings. Others are short codes that come with a web URL built from the same
 * code. Nothing here is computed, so callers get exactly these literals.
 */
package com.renvevex.mobile.news.utils;

public class StaticVariable {

	/**
	 * Stored as the string "10", not a number, so a caller needing an int must parse it.
	 */
	public static final String ITME_PAEG = "10";

	/**
	 * Unlike the constants below, this ID has no matching name constant.
	 */
	public static final String SERVICE_ = "ff8080810336d97d0103372e21f10033";
	/*** 服务大厅 ***/
	public static final String SERVICE_HALL_NAME = "服务大厅";
	public static final String SERVICE_HALL_ID = "ff8080810336d97d0103372c06dd0031";

	/*** 服务活动 ff8080810336d97d010337307359003b ***/
	public static final String SERVICE_ACTIV_NAME = "服务活动";
	public static final String SERVICE_ACTIV_ID = "ff8080810336d97d010337307359003b";

	/*** 申报服务 ***/
	public static final String REPORT_SERVICE_NAME = "申报服务";
	public static final String REPORT_SERVICE_ID = "ff8080810336d97d0103372b7e91002f";

	/*** 政务服务 ***/
	public static final String GOV_SERVICE_ID = "ff8080810336d97d01033730cf4d003d";

	/*** 培训中心 ***/

	public static final String SERVICE_PEIXUNZHONGXIN_NAME = "推荐产品";
	/**
	 * For the short-code catalogs, the URL repeats the ID as its catalogId parameter, so an ID and
	 * its WEBURL must be changed together.
	 */
	public static final String SERVICE_PEIXUNZHONGXIN_ID = "cpjs";
	public static final String SERVICE_PEIXUNZHONGXIN_WEBURL = "http://portal.example/mobile/article/articleList.action?catalogId=cpjs";

	/*** 政策 ***/
	// 政策汇总
	public static final String POLICY_SUMMARY_NAME = "政策汇总";
	public static final String POLICY_SUMMARY_ID = "ff808081034c9b5001034cadb05100fa";

	// 政策解读
	public static final String POLICY_INTERPRETATION_NAME = "政策解读";
	public static final String POLICY_INTERPRETATION_ID = "ff8080810336d97d0103372eaffa0035";

	/*** 新闻资讯 ID:ff8080810336d97d0103373030440039 ***/
	public static final String NEWS_REFER_NAME = "新闻资讯";
	public static final String NEWS_REFER_ID = "ff8080810336d97d0103373030440039";

	/*** 图片新闻 ***/
	public static final String PIC_NEWS_NAME = "图片新闻";
	public static final String PIC_NEWS_ID = "ff8080810336d97d01033730cf4d003d";

	// 服务大厅
	// 行业咨询:hyzx
	public static final String SERVICE_HANGYEZIXUN_NAME = "行业资讯";
	/**
	 * Each name, ID and URL triple here follows the same pattern: the comment code, the ID and the
	 * URL's catalogId all match.
	 */
	public static final String SERVICE_HANGYEZIXUN_ID = "hyzx";
	public static final String SERVICE_HANGYEZIXUN_WEBURL = "http://portal.example/mobile/article/articleList.action?catalogId=hyzx";
	// 服务案例:fwal
	public static final String SERVICE_FUWUANLI_NAME = "服务案例";
	public static final String SERVICE_FUWUANLI_ID = "fwal";
	public static final String SERVICE_FUWUANLI_WEBURL = "http://portal.example/mobile/article/articleList.action?catalogId=fwal";
	// 需求信息:xqfl
	public static final String SERVICE_GONGQIUXINXI_NAME = "需求信息";
	public static final String SERVICE_GONGQIUXINXI_ID = "xqfl";
	/**
	 * This and the two triples below use catalogList.action, while the earlier URLs use
	 * articleList.action.
	 */
	public static final String SERVICE_GONGQIUXINXI_WEBURL = "http://portal.example/mobile/article/catalogList.action?catalogId=xqfl";
	// 推荐服务:fwjglb
	public static final String SERVICE_TUIJIEANFUWUSHANG_NAME = "推荐服务商";
	public static final String SERVICE_TUIJIEANFUWUSHANG_ID = "fwjglb";
	public static final String SERVICE_TUIJIEANFUWUSHANG_WEBURL = "http://portal.example/mobile/article/catalogList.action?catalogId=fwjglb";
	// 推荐项目:fwlb
	public static final String SERVICE_TUIJIANXIANGMU_NAME = "推荐项目";
	public static final String SERVICE_TUIJIANXIANGMU_ID = "fwlb";
	public static final String SERVICE_TUIJIANXIANGMU_WEBURL = "http://portal.example/mobile/article/catalogList.action?catalogId=fwlb";

}
