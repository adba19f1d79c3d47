/*
 * Inflates the exam_layout_header layout into a new, unattached View on each call; the caller is
 * responsible for adding it to a parent.
 */
package com.renvevex.mobile.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.renvevex.capinfoutils.R;

public class HeaderToolsUtil
{
  /**
   * 获取头部
   */
  public static View getHeaderView(Context context)
  {
    View view = LayoutInflater.from(context).inflate(R.layout.exam_layout_header, null);
    return view;
  }
}
