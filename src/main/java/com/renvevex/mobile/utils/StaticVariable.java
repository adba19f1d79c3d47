/*
 * Holds compile-time String constants that the mobile app uses as column display names, catalog
 * IDs and catalog-list page addresses. Most sections pair a NAME with an ID. Several sections also
 * build a WEBURL from a fixed address with the ID appended as the catalogId query value, so each
 * URL always follows its ID. Every field is a static final String set from a constant expression,
 * so javac inlines the values into the classes that read them. A changed value therefore reaches a
 * caller only after that caller is recompiled.
 */
package com.renvevex.mobile.utils;

public class StaticVariable {
	/**
	 * Kept as a String, so any caller that needs a number must parse it.
	 */
	public static final String ITME_PAEG = "10";

	// 首页
	public static final String POLICY_INTERPRETATION_NAME = "政策解读";
	/**
	 * Three ID formats appear in this class: 32-character hex strings like this one, short
	 * lowercase codes, and dashed UUIDs. A caller must pass the format that the consumer of that
	 * ID expects.
	 */
	public static final String POLICY_INTERPRETATION_ID = "ff8080810336d97d0103372eaffa0035";// 政策解读
	public static final String SERVICE_ACTIV_NAME = "服务活动";
	public static final String SERVICE_ACTIV_ID = "ff8080810336d97d010337307359003b";// 服务活动
	/**
	 * Unlike its neighbours, SERVICE_ has no paired NAME constant.
	 */
	public static final String SERVICE_ = "ff8080810336d97d0103372e21f10033";

	/** 政策汇总 **/
	public static final String POLICY_SUMMARY_NAME = "政策汇总";
	public static final String POLICY_SUMMARY_ID = "ff808081034c9b5001034cadb05100fa";

	/** 咨询 **/
	public static final String ZIXUN_NAME = "咨询";
	public static final String ZIXUN_ID = "";

	/** 调查 **/
	public static final String DIAOCHA_NAME = "调查";
	public static final String DIAOCHA_ID = "";

	/** 申报服务 **/
	public static final String REPORT_SERVICE_NAME = "申报服务";
	public static final String REPORT_SERVICE_ID = "ff8080810336d97d0103372b7e91002f";

	/** 服务大厅 **/
	public static final String SERVICE_HALL_NAME = "服务大厅";
	public static final String SERVICE_HALL_ID = "ff8080810336d97d0103372c06dd0031";

	/** 资讯 **/
	/** 政务通知 **/
	public static final String ZHENGWU_NOTICE_NAME = "通知公告";
	/**
	 * The text shown to users is 通知公告, not the 政务通知 of the heading above.
	 */
	public static final String ZHENGWU_NOTICE_ID = "ff8080810336d97d0103372fa3250037";

	/** 新闻资讯 **/
	public static final String NEWS_REFER_NAME = "新闻资讯";
	public static final String NEWS_REFER_ID = "ff8080810336d97d0103373030440039";

	/** 服务案例 **/
	public static final String SERVICE_FUWUANLI_NAME = "服务案例";
	/**
	 * These short code IDs double as the catalogId value inside the matching WEBURL below.
	 */
	public static final String SERVICE_FUWUANLI_ID = "fwal";
	/**
	 * Concatenated at compile time, so with ID fwal the URL ends in ?catalogId=fwal. This URL and
	 * the 行业资讯 and 推荐产品 URLs use articleList.action, while the 供求信息, 服务产品 and 推荐服务商 URLs use
	 * catalogList.action.
	 */
	public static final String SERVICE_FUWUANLI_WEBURL = "http://portal.example/mobile/article/articleList.action?catalogId=" + SERVICE_FUWUANLI_ID;

	/** 行业资讯 **/
	public static final String SERVICE_HANGYEZIXUN_NAME = "行业资讯";
	public static final String SERVICE_HANGYEZIXUN_ID = "hyzx";
	/**
	 * Splitting the expression over two lines still leaves it a constant expression, so it is
	 * inlined like the others.
	 */
	public static final String SERVICE_HANGYEZIXUN_WEBURL = "http://portal.example/mobile/article/articleList.action?catalogId="
			+ SERVICE_HANGYEZIXUN_ID;

	/** 供求信息 **/
	public static final String SERVICE_GONGQIUXINXI_NAME = "供求信息";
	public static final String SERVICE_GONGQIUXINXI_ID = "xqfl";
	public static final String SERVICE_GONGQIUXINXI_WEBURL = "http://portal.example/mobile/article/catalogList.action?catalogId="
			+ SERVICE_GONGQIUXINXI_ID;

	/** 推荐产品 **/
	public static final String SERVICE_PEIXUNZHONGXIN_NAME = "推荐产品";
	public static final String SERVICE_PEIXUNZHONGXIN_ID = "cpjs";
	public static final String SERVICE_PEIXUNZHONGXIN_WEBURL = "http://portal.example/mobile/article/articleList.action?catalogId="
			+ SERVICE_PEIXUNZHONGXIN_ID;

	/** 服务产品 **/
	public static final String SERVICE_TUIJIANXIANGMU_NAME = "服务产品";
	public static final String SERVICE_TUIJIANXIANGMU_ID = "fwlb";
	public static final String SERVICE_TUIJIANXIANGMU_WEBURL = "http://portal.example/mobile/article/catalogList.action?catalogId="
			+ SERVICE_TUIJIANXIANGMU_ID;

	/** 推荐服务商 **/
	public static final String SERVICE_TUIJIEANFUWUSHANG_NAME = "推荐服务商";
	public static final String SERVICE_TUIJIEANFUWUSHANG_ID = "fwjglb";
	public static final String SERVICE_TUIJIEANFUWUSHANG_WEBURL = "http://portal.example/mobile/article/catalogList.action?catalogId="
			+ SERVICE_TUIJIEANFUWUSHANG_ID;

	/** 图片新闻 **/
	public static final String PIC_NEWS_NAME = "图片新闻";
	/**
	 * PIC_NEWS_ID and GOV_SERVICE_ID hold the same string, so an equals() test cannot tell them
	 * apart.
	 */
	public static final String PIC_NEWS_ID = "ff8080810336d97d01033730cf4d003d";

	/** GOV_SERVICE **/
	public static final String GOV_SERVICE_ID = "ff8080810336d97d01033730cf4d003d";

	/** 两化融合 **/
	public static final String LIANGHUA_MENDIANGUANLI_ID = "284fb4d2-822b-40a7-ae94-791dae3a3e3c";// 门店化管理
	/**
	 * The 两化融合 IDs are dashed UUIDs with no paired NAME constants. Only the trailing comments
	 * record their labels, so callers must supply their own display text.
	 */
	public static final String LIANGHUA_RENZIGUANLI_ID = "5f97931a-44bb-4d8b-a706-be9dce0edb99";// 人资管理
	public static final String LIANGHUA_SHENGCHANGUANLI_ID = "2fd43eff-bb7b-4146-a5ff-45a8c886c346";// 生产管理
	public static final String LIANGHUA_XIAOSHOUGUANLI_ID = "9d9e08ee-c845-49aa-b541-c41549ac0b62";// 销售管理
	public static final String LIANGHUA_KEFUGUANLI_ID = "c2f3d3e5-a99a-45f8-91a0-700d0738144e";// 客服管理
	public static final String LIANGHUA_WULIUGUANLI_ID = "3dfdc27e-4502-43a1-914c-ac4a13afb5e6";// 物流管理
	public static final String LIANGHUA_CANGKUGUANLI_ID = "e31668c9-a5cb-47e3-885b-ad569aceeba7";// 仓库管理
	public static final String LIANGHUA_KEHUGUANLI_ID = "bba491b1-4c44-4590-8d74-f017db8e3c46";// 客户关系管理
	public static final String LIANGHUA_BANGONGGUANLI_ID = "05596fc9-454b-4867-a7d4-33759a4d3e38";// 办公管理
	public static final String LIANGHUA_DINGHUOGUANLI_ID = "d2bcf2ae-5688-429d-8a07-c1c2181d7455";// 订货管理
	public static final String LIANGHUA_CAIWUGUANLI_ID = "cec400f7-c364-4019-86a9-c23f356d0208";// 财务管理
	public static final String LIANGHUA_CAIGOUGUANLI_ID = "66ceffdf-1a9d-4b36-ac09-0716e264064e";// 采购管理

	/** 服务行业 **/
	public static final String SERVICE_JIXIESHEBEI_ID = "8cb9ae3e-2030-4050-be25-cf19ef724c5b";// 机械设备
	/**
	 * Like the block above, these industry IDs have only trailing comments as labels.
	 */
	public static final String SERVICE_FUZHUANG_ID = "8eb63371-9dc2-4126-bbbc-f902183b5ca9";// 服装
	public static final String SERVICE_XIANGJIAO_ID = "a4c3eea0-0295-4226-aedb-5042929b14a5";// 橡胶
	public static final String SERVICE_SHIPIN_ID = "6d0cb34d-bd45-42cc-9898-d43c76100b23";// 食品
	public static final String SERVICE_SHIHUA_ID = "b64cfff4-a5e8-4397-be8e-baf35d11d055";// 石化
	public static final String SERVICE_DIANZIXINXI_ID = "c52797f6-4e7b-4884-9e46-85abdbdc00f7";// 电子信息
	public static final String SERVICE_CHUANBOHAIGONG_ID = "2ca85593-a46d-405f-b5db-ce2087f789a2";// 船舶海工
	public static final String SERVICE_JIADIAN_ID = "5b8b4e90-77c9-4161-94f9-7780babf2b94";// 家电
	public static final String SERVICE_QICHE_ID = "c6c16121-7bbb-4a6d-acd7-97bd2cb14dac";// 汽车
	public static final String SERVICE_QITAXHANGYE_ID = "6adc72df-51d7-4a3c-bbd5-e11d7e045a2d";// 其他行业
	/**
	 * SERVICE_QIYEYINGYONG_ID below holds fwlb, the same value as SERVICE_TUIJIANXIANGMU_ID.
	 */
	public static final String SERVICE_JINRONG_ID = "b80596cf-f295-45c8-9c5e-81dd92e39b1b";// 金融
	/** 推荐项目 **/
	public static final String SERVICE_QIYEYINGYONG_ID = "fwlb";// 企业级应用
}
