package com.gartatra.parser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 图片列表（dynamic_imagelist 布局中的 imagelist_gallery）所用的 Gallery。
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
