/*
 * Single-method contract that takes a bitmap and returns a processed bitmap.
 */
package com.renvevex.mobile.imageloader.core.process;

import android.graphics.Bitmap;

/**
 * @描述:对图像的一些正常处理
 */
public interface BitmapProcessor {
    public Bitmap process(Bitmap bitmap);
}
