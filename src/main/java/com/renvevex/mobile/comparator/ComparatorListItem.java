/*
 * Sorts maps by the String stored under a configured key, ascending by default; with sortPinyin
 * set, the sort key is the str2Pinyin result for the value's first character, falling back to the
 * whole value when that result is empty.
 */
package com.renvevex.mobile.comparator;

import com.renvevex.mobilecore.utils.StringUtil;

import java.util.Comparator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public final class ComparatorListItem implements Comparator<Map<String, Object>>
{
	private String key;
	private boolean sortPinyin;
	private boolean isAscending;
	
	public ComparatorListItem( String key, boolean sortPinyin )
	{
		this.key = key;
		this.sortPinyin = sortPinyin;
		this.isAscending = true;
	}
	
	public ComparatorListItem( String key, boolean sortPinyin, boolean isAscending )
	{
		this( key, sortPinyin );
		this.isAscending = isAscending;
	}

	@Override
	public int compare(Map<String, Object> map1, Map<String, Object> map2)
	{
		int result = 0;
		
		String value1 = "";
		// A missing key or null value sorts as the empty string, before any non-empty value in
		// ascending order; a non-String value fails the cast.
		if( map1.containsKey( key ) )
		{
			String valueStr = (String)map1.get( key );
			if( sortPinyin && StringUtils.isNotEmpty( valueStr ) )
			{
				// Characters after the first do not affect the key here.
				value1 = StringUtil.str2Pinyin( valueStr.charAt( 0 ) );
				if( StringUtils.isEmpty( value1 ) )
				{
					value1 = valueStr;
				}
			}
			else
			{
				value1 = StringUtils.defaultString( valueStr );
			}
		}
		
		String value2 = "";
		if( map2.containsKey( key ) )
		{
			String valueStr = (String)map2.get( key );
			if( sortPinyin && StringUtils.isNotEmpty( valueStr ) )
			{
				value2 = StringUtil.str2Pinyin( valueStr.charAt( 0 ) );
				if( StringUtils.isEmpty( value2 ) )
				{
					value2 = valueStr;
				}
			}
			else
			{
				value2 = StringUtils.defaultString( valueStr );
			}
		}
		
		if( isAscending )
		{
			result = value1.compareTo( value2 );
		}
		else
		{
			// Descending swaps the operands rather than negating the result.
			result = value2.compareTo( value1 );
		}
		
		return result;
	}
}
