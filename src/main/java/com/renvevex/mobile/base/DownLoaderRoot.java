/*
 * Base for downloaders, built from a DownLoadMsg. A subclass implements start, pause and reset and
 * reports a Status of START, PAUSE or INIT. It reports progress to an optional UpdateListener.
 */
package com.renvevex.mobile.base;

import com.renvevex.mobile.base.bean.DownLoadMsg;

public abstract class DownLoaderRoot {

	/**
	 * Stays null until setUpdateListener is called.
	 */
	protected UpdateListener updateListener;

	protected DownLoadMsg dlm; // 下载参数列表

	public DownLoaderRoot(DownLoadMsg dlm) {
		this.dlm = dlm;
	}

	public void setUpdateListener(UpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	public DownLoadMsg getDlm() {
		return dlm;
	}

	protected abstract void init();

	protected abstract void finish();

	public enum Status {
		START, PAUSE, INIT
	}

	public abstract void start();

	public abstract void pause();

	public abstract void reset();

	public abstract Status getDownLoadStatus();
}
