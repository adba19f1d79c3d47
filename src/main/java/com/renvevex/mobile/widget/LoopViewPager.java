/*
 * ViewPager subclass whose only addition is a static page-to-index mapping.
 */
package com.renvevex.mobile.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页轮播图用的ViewPager；页码与数据下标一一对应
 */
public class LoopViewPager extends ViewPager {

	public LoopViewPager(Context context) {
		super(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 把页码换算成数据下标（0..count-1 原样返回）
	 */
	public static int toRealPosition(int position, int count) {
		if (count <= 0) {
			return 0;
		}
		// Adding count before the second modulo maps negatives into range: -1 with count 5 gives
		// 4, and 7 gives 2.
		return ((position % count) + count) % count;
	}
}
