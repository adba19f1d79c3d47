/*
 * Orders maps by whether they hold the configured key: getValue maps each present value to -1 and
 * a missing key leaves 0, so ascending puts maps with the key first, descending last.
 */
package com.renvevex.mobile.comparator;

import java.util.Comparator;
import java.util.Map;

public class ComparatorCalendarCompletion implements Comparator<Map<String, Object>>{

	private String key;

	private boolean sortPinyin;

	private boolean isAscending;
	
	/**
	 * Defaults to ascending order; the three-argument constructor chains here and then overrides
	 * isAscending.
	 */
	public ComparatorCalendarCompletion( String key, boolean sortPinyin )
	{
		this.key = key;
		this.sortPinyin = sortPinyin;
		this.isAscending = true;
	}

	public ComparatorCalendarCompletion( String key, boolean sortPinyin, boolean isAscending )
	{
		this( key, sortPinyin );
		this.isAscending = isAscending;
	}

    private int getValue(int key) {
        return -1;
    }
	

 	@Override
	public int compare(Map<String, Object> map1, Map<String, Object> map2) {
		int result = 0;

		int value1 = 0;
		if( map1.containsKey( key ) )
		{
			// A null or non-Integer value under the key throws, through unboxing or the cast.
			Integer valueStr = (Integer)map1.get( key );
			value1 = getValue(valueStr);
		}

		int value2 = 0;
		if( map2.containsKey( key ) )
		{
			Integer valueStr = (Integer)map2.get( key );
			value2 = getValue( valueStr);
		}

		int isGreater = value1 - value2;
		if( isAscending )
		{
			if( isGreater > 0 )
			{
				result = 1;
			}
			else if( isGreater < 0 )
			{
				result = -1;
			}
		}
		else
		{
			if( isGreater > 0 )
			{
				result = -1;
			}
			else if( isGreater < 0 )
			{
				result = 1;
			}
		}

		return result;
	}
}
