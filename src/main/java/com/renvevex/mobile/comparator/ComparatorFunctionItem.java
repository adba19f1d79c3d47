/*
 * Sorts FunctionItem objects by numeric order string, highest first; a null item compares equal to
 * anything.
 */
package com.renvevex.mobile.comparator;

import com.renvevex.mobile.shared.FunctionItem;

import java.util.Comparator;

import org.apache.commons.lang.StringUtils;

public final class ComparatorFunctionItem implements Comparator<FunctionItem> {

	@Override
	public int compare(FunctionItem item1, FunctionItem item2) {
		int result = 0;
		if( item1 == null || item2 == null )
		{
			return result;
		}

		int orderValue1 = 0;
		String orderStr1 = item1.getOrder();
		// Empty, negative or non-numeric orders count as 0; digit strings beyond int range make
		// parseInt throw.
		if( StringUtils.isNotEmpty( orderStr1 ) && StringUtils.isNumeric( orderStr1 ) )
		{
			orderValue1 = Integer.parseInt( orderStr1 );
		}

		int orderValue2 = 0;
		String orderStr2 = item2.getOrder();
		if( StringUtils.isNotEmpty( orderStr2 ) && StringUtils.isNumeric( orderStr2 ) )
		{
			orderValue2 = Integer.parseInt( orderStr2 );
		}

		// 降序排列
		if( orderValue1 != orderValue2 )
		{
			// Orders 10 and 4 give -1, so 10 sorts first.
			result = ( orderValue1 < orderValue2 ? 1 : -1 );
		}

		return result;
	}
}
