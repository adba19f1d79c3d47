/*
 * Draws a circular progress indicator: a light grey full ring, then a coloured arc driven by
 * mainProgress over maxProgress, plus centred text. Attributes are read once in the constructor.
 * Each setter stores its value and calls invalidate, so onDraw repaints with it.
 */
package com.renvevex.mobile.view.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import gsp.zxqy.R;

/**
 * 圆形下载进度：已知大小时按 mainProgress/maxProgress 画弧并显示百分比，
 * 未知大小时画一段随进度转动的弧。属性见 styleable CircleProgressBar
 */
public class CircleProgress extends View {
	private int mMaxProgress;
	private int mMainProgress;
	private boolean bFill;
	private int mPaintWidth;
	private int mPaintColor;
	private int mInsideInterval;
	private int mNumTextSize;
	private int mUsedTextSize;
	private boolean isUnKnownSize = false;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
		mMaxProgress = a.getInteger(R.styleable.CircleProgressBar_max, 100);
		bFill = a.getBoolean(R.styleable.CircleProgressBar_fill, false);
		mPaintWidth = a.getDimensionPixelSize(R.styleable.CircleProgressBar_Paint_Width, 10);
		mPaintColor = a.getColor(R.styleable.CircleProgressBar_Paint_Color, 0xff33b5e5);
		mInsideInterval = a.getDimensionPixelSize(R.styleable.CircleProgressBar_Inside_Interval, 0);
		mNumTextSize = a.getDimensionPixelSize(R.styleable.CircleProgressBar_Inside_NumText_Size, 40);
		mUsedTextSize = a.getDimensionPixelSize(R.styleable.CircleProgressBar_Inside_UsedText_Size, 20);
		a.recycle();
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(Color.DKGRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A stroke is inset by half its width so it stays inside the padded bounds; width 10 with
		// interval 0 gives an inset of 5px. A filled arc needs no such inset.
		float inset = mInsideInterval + (bFill ? 0 : mPaintWidth / 2f);
		mRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
				getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
		// A max of zero or less becomes 1 to avoid dividing by zero, and progress above max is
		// clamped. Progress 50 of max 200 sweeps 90 degrees.
		int max = mMaxProgress > 0 ? mMaxProgress : 1;
		float sweep = 360f * Math.min(mMainProgress, max) / max;

		mPaint.setStyle(bFill ? Paint.Style.FILL : Paint.Style.STROKE);
		mPaint.setStrokeWidth(mPaintWidth);
		// 底圈
		mPaint.setColor(Color.LTGRAY);
		canvas.drawArc(mRect, 0, 360, bFill, mPaint);
		mPaint.setColor(mPaintColor);

		float cx = mRect.centerX();
		float cy = mRect.centerY();
		// Here sweep sets where the arc starts rather than its length, and a fixed label replaces
		// the percentage.
		if (isUnKnownSize) {
			// 大小未知：一段 60 度的弧随进度转动
			canvas.drawArc(mRect, -90 + sweep, 60, bFill, mPaint);
			mTextPaint.setTextSize(mUsedTextSize);
			// Adding a third of the text size to the centre y lowers the baseline so the text sits
			// roughly centred.
			canvas.drawText("下载中", cx, cy + mUsedTextSize / 3f, mTextPaint);
		} else {
			canvas.drawArc(mRect, -90, sweep, bFill, mPaint);
			mTextPaint.setTextSize(mNumTextSize);
			// 100L keeps the product in long range before dividing; 50 of 200 shows "25%".
			canvas.drawText((int) (100L * Math.min(mMainProgress, max) / max) + "%", cx,
					cy + mNumTextSize / 3f, mTextPaint);
		}
	}

	public void setUnKnownSize(boolean unKnownSize) {
		isUnKnownSize = unKnownSize;
		invalidate();
	}

	public void setMainProgress(int progress) {
		mMainProgress = progress < 0 ? 0 : progress;
		invalidate();
	}

	public void setmMaxProgress(int maxProgress) {
		mMaxProgress = maxProgress;
		invalidate();
	}
}
