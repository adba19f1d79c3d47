/*
 * Sorts users by user name, either directly or, with sortPinyin set, by the str2Pinyin result for
 * the name's first character, using the full name when that result is empty.
 */
package com.renvevex.mobile.comparator;

import com.renvevex.mobile.shared.UserItem;
import com.renvevex.mobilecore.utils.StringUtil;

import java.util.Comparator;

import org.apache.commons.lang.StringUtils;

public final class ComparatorUsers implements Comparator<UserItem>
{
	private boolean sortPinyin;

	public ComparatorUsers(boolean sortPinyin)
	{
		this.sortPinyin = sortPinyin;
	}

	@Override
	public int compare(UserItem user1, UserItem user2)
	{
		int result = 0;

		String name1 = user1.getUserName();
		String name2 = user2.getUserName();
		// Users with a null or empty user name are ordered before all others.
		if( StringUtils.isNotEmpty( name1 ) && StringUtils.isNotEmpty( name2 ) )
		{
			String value1 = null;
			if( sortPinyin )
			{
				value1 = StringUtil.str2Pinyin(name1.charAt(0));
				if( StringUtils.isEmpty( value1 ) )
				{
					value1 = name1;
				}
			}
			else
			{
				value1 = name1;
			}

			String value2 = null;
			if( sortPinyin )
			{
				value2 = StringUtil.str2Pinyin( name2.charAt( 0 ) );
				if( StringUtils.isEmpty(value2) )
				{
					value2 = name2;
				}
			}
			else
			{
				value2 = name2;
			}

			// Without sortPinyin, "Zed" sorts before "abc" because uppercase code units are lower.
			result = value1.compareTo( value2 );
		}
		else
		{
			// Two empty names give 0, an empty first name -1, and an empty second name 1.
			result = StringUtils.isEmpty( name1 ) ? ( StringUtils.isEmpty( name2 ) ? 0 : -1 ) : 1;
		}

		return result;
	}
}
