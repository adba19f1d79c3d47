/*
 * Fills a RuleStore with the app's fixed routing table: each call pairs a Pattern built from a
 * ReflexConstants action name with the class-name string kept for it in ReflexConstants. RuleUtils
 * runs this once in its static initializer and later looks requests up in that same store, so a
 * new screen becomes reachable through RuleUtils.parse only once a rule is added here.
 */
package com.renvevex.mobile.reflex;

public class ConfigratorBase {
	/**
	 * The caller supplies the store; this method only adds to it and keeps no reference.
	 */
	public void addInstanceRules(RuleStore rs) {
		// Pairs follow matching suffixes, ACTION_NAME_X with CLASS_NAME_X; a mismatched pair still
		// compiles but sends that action to another class.
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_ACCOUNT), ReflexConstants.CLASS_NAME_ACCOUNT);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_CALENDAR_DAY), ReflexConstants.CLASS_NAME_CALENDAR_DAY);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_CALENDAR_MONTH), ReflexConstants.CLASS_NAME_CALENDAR_MONTH);
		// newform resolves to DynamicActivity, the class MyOrderListActivity also starts directly.
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_NEW_FROM), ReflexConstants.CLASS_NAME_NEW_FROM);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_GCONTACT), ReflexConstants.CLASS_NAME_GCONTACT);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_GCONTACT_SHOWUSER), ReflexConstants.CLASS_NAME_GCONTACT_SHOWUSER);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_FILESHARE), ReflexConstants.CLASS_NAME_FILESHARE);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_FILESHARE_STORAGE), ReflexConstants.CLASS_NAME_FILESHARE_STORAGE);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_SELECTUSER), ReflexConstants.CLASS_NAME_SELECTUSER);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_NEWS), ReflexConstants.CLASS_NAME_NEWS);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_REMIND), ReflexConstants.CLASS_NAME_REMIND);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_SERVICE), ReflexConstants.CLASS_NAME_SERVICE);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_WAITITEM), ReflexConstants.CLASS_NAME_WAITITEM);
		// setting, setlock and newlock each lead to their own class, so the lock screens are
		// reached separately from settings.
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_SETTING), ReflexConstants.CLASS_NAME_SETTING);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_SETLOCK), ReflexConstants.CLASS_NAME_SETLOCK);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_NEWLOCK), ReflexConstants.CLASS_NAME_NEWLOCK);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_GUIDE), ReflexConstants.CLASS_NAME_GUIDE);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_OFFICE), ReflexConstants.CLASS_NAME_OFFICE);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_MEET), ReflexConstants.CLASS_NAME_MEET);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_ANNOUNCE), ReflexConstants.CLASS_NAME_ANNOUNCE);

		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_WEIBO), ReflexConstants.CLASS_NAME_WEIBO);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_DOWNLOAD), ReflexConstants.CLASS_NAME_DOWNLOAD);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_NEWS), ReflexConstants.CLASS_NAME_NEWS);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_NEWS_DETAIL), ReflexConstants.CLASS_NAME_NEWS_DETAIL);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_EXAM), ReflexConstants.CLASS_NAME_EXAM);
		// public resolves to the news main class, separate from news, which has its own rule.
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_PUBLIC), ReflexConstants.CLASS_NAME_PUBLIC);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_SELECTDEPT), ReflexConstants.CLASS_NAME_SELECTDEPT);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_GOVNEWS), ReflexConstants.CLASS_NAME_GOVNEWS);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_GOVNEWS_DETAIL), ReflexConstants.CLASS_NAME_GOVNEWS_DETAIL);
		// The meeting rules cover the popup, the form, and the search and select screens for
		// service staff.
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_MEET_POP), ReflexConstants.CLASS_NAME_MEET_POP);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_MEET_FROM), ReflexConstants.CLASS_NAME_MEET_FROM);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_MEET_SEARCHMR), ReflexConstants.CLASS_NAME_MEET_SEARCHMR);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_MEET_SELECTMR), ReflexConstants.CLASS_NAME_MEET_SELECTMR);

//		时间轴日程
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_SCHEDULE_DAY), ReflexConstants.CLASS_NAME_SCHEDULE_DAY);
		// The remaining timeline schedule rules; their classes sit outside the com.renvevex
		// package.
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_SCHEDULE_MONTH), ReflexConstants.CLASS_NAME_SCHEDULE_MONTH);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_SCHEDULE_SHARE), ReflexConstants.CLASS_NAME_SCHEDULE_SHARE);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_SCHEDULE_LEADER), ReflexConstants.CLASS_NAME_SCHEDULE_LEADER);
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_SCHEDULE_APPLYSHARE), ReflexConstants.CLASS_NAME_SCHEDULE_APPLYSHARE);

		// 通讯录新版本
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_NEW_CONTACT), ReflexConstants.CLASS_NAME_NEW_CONTACT);

		//工作随手记
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_DAILY_LIST), ReflexConstants.CLASS_NAME_DAILY_LIST);
		// Closes the table; a new action needs a rule here in addition to its two constants.
		rs.addRule(new Pattern(ReflexConstants.ACTION_NAME_DAILY_MONTH), ReflexConstants.CLASS_NAME_DAILY_MONTH);
	}
}
