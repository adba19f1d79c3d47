/*
 * Constants for the notice screens: a fixed column id and the page size.
 */
package com.renvevex.mobile.notice.util;

public class StaticVariable {
    
    public static final String NOTICE_MAIN = "ff8080810336d97d0103372fa3250037";

    /** 每页得Item个数 */
    public static final String PAGE_ITEM = "10";

}
