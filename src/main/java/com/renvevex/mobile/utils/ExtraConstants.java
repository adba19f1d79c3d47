/*
 * Defines string keys for values passed between components, each the prefix capinfo.intent.extra.
 * followed by a suffix; a value stored under one of these keys can only be read back with the
 * identical string, so both sides should refer to the constant rather than retype it.
 */
package com.renvevex.mobile.utils;

/**
 * Every value here is distinct; giving a new constant the same string as an existing one would
 * make the two keys collide, with one value overwriting the other.
 */
public final class ExtraConstants
{

  public static final String EXTRA_ID = "capinfo.intent.extra.ID";
  
  public static final String EXTRA_NAME = "capinfo.intent.extra.NAME";
  
  public static final String EXTRA_URL = "capinfo.intent.extra.URL";

  public static final String EXTRA_TYPE = "capinfo.intent.extra.TYPE";

  public static final String EXTRA_SUBMITTYPE = "capinfo.intent.extra.SUBMITTYPE";
  
  public static final String EXTRA_TAB = "capinfo.intent.extra.TAB";
  
  public static final String EXTRA_COOKIE = "capinfo.intent.extra.COOKIE";
  
  public static final String EXTRA_HEADER = "capinfo.intent.extra.HEADER";
  
  public static final String EXTRA_SETTING = "capinfo.intent.extra.SETTING";
  
  public static final String EXTRA_POSITION_X = "capinfo.intent.extra.POSITION_X";
  
  public static final String EXTRA_POSITION_Y = "capinfo.intent.extra.POSITION_Y";
  
  public static final String EXTRA_POSITION_POPMSG = "capinfo.intent.extra.POSITION_POPMSG";
  
  /**
   * The suffix is lowercase here, as it is for EXTRA_FILES and EXTRA_PEOPLE; keys compare
   * case-sensitively, so capinfo.intent.extra.DATA would not match.
   */
  public static final String EXTRA_DATA = "capinfo.intent.extra.data";

  /**
   * The suffix MSG differs from the constant name, so search for the value string when tracing
   * where this key is read.
   */
  public static final String EXTRA_MESSAGE = "capinfo.intent.extra.MSG";
  
  public static final String EXTRA_XML = "capinfo.intent.extra.XML";
  
  public static final String EXTRA_LIST = "capinfo.intent.extra.LIST";
  
  public static final String EXTRA_SHOWITEM = "capinfo.intent.extra.SHOWITEM";
  
  public static final String EXTRA_SHOWITEM_TITLE = "capinfo.intent.extra.SHOWITEM_TITLE";
  
  public static final String EXTRA_LEADER = "capinfo.intent.extra.LEADER";
  
  public static final String EXTRA_DATES = "capinfo.intent.extra.DATES";
  
  public static final String EXTRA_FILES = "capinfo.intent.extra.files";
  
  public static final String EXTRA_CHAT_SHOW = "capinfo.intent.extra.CHAT_SHOW";
  
  public static final String EXTRA_CHAT_RECEIVE = "capinfo.intent.extra.CHAT_RECEIVE";
  
  public static final String EXTRA_CHAT_SEND = "capinfo.intent.extra.CHAT_SEND";
  
  public static final String EXTRA_CHAT_LOGS = "capinfo.intent.extra.CHAT_LOGS";
  
  public static final String EXTRA_GPS = "capinfo.intent.extra.GPS";
  
  /**
   * The stored key ends in CALENDAR, without the GPS part of the constant name.
   */
  public static final String EXTRA_GPS_CALENDAR = "capinfo.intent.extra.CALENDAR";
  
  public static final String EXTRA_LOCK = "capinfo.intent.extra.LOCK";
  
  public static final String EXTRA_NEWS = "capinfo.intent.extra.NEWS";
  
  public static final String EXTRA_SMS = "capinfo.intent.extra.SMS";
  
  public static final String EXTRA_PORT = "capinfo.intent.extra.PORT";
  
  public static final String EXTRA_ADDRESS = "capinfo.intent.extra.ADDRESS";
  
  public static final String EXTRA_REMOTE_ADDRESS = "capinfo.intent.extra.REMOTE_ADDRESS";
  
  public static final String EXTRA_NOTIFY = "capinfo.intent.extra.NOTIFY";
  public static final String EXTRA_WAIT_ITEM_COUNT = "capinfo.intent.extra.WAIT_ITEM_COUNT";
  public static final String EXTRA_ORGS = "capinfo.intent.extra.ORGS";
  
  public static final String EXTRA_PEOPLE = "capinfo.intent.extra.people";
  /**
   * Uses the same prefix as the other keys despite its different naming style.
   */
  public static final String Weibo_Release = "capinfo.intent.extra.Release";
}
