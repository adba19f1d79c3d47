/*
 * Abstract base that tracks a downloader's status and turns start, pause and reset into calls to
 * the subclass hooks exaStart, exaPause and exaReset. start sets START before its hook, so
 * exaStart already sees START. pause and reset run their hook first and only then set PAUSE or
 * INIT, so those hooks still see the earlier status. getSid builds an identifier from SIM and
 * phone data for subclasses.
 */
package com.renvevex.mobile.downloader;

import android.util.Log;
import android.widget.Toast;

import com.renvevex.mobile.base.DownLoaderRoot;
import com.renvevex.mobile.base.bean.DownLoadMsg;
import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobilecore.utils.EncodeUtils;

import java.io.Serializable;

/**
 * 实现暂停、开始、重置功能
 * 
 * 
 */
public abstract class DownloaderBase extends DownLoaderRoot implements
		Serializable {
	/**
	 * 系列化ID
	 */
	private static final long serialVersionUID = -5240410918228355974L;

	/**
	 * 下载状态
	 * 
	 */
	protected Status downLoadStatus = Status.INIT;

	/**
	 * 构造器
	 * 
	 * @param downLoadMsg
	 */
	public DownloaderBase(DownLoadMsg downLoadMsg) {
		super(downLoadMsg);
	}

	/**
	 * 得到下载开始
	 */
	@Override
	public void start() {
		// A second start while already started only shows a toast; it does not call exaStart
		// again.
		if (downLoadStatus == Status.START) {
			Toast.makeText(dlm.getrInfo().getdContext(), "下载已经开始！",
					Toast.LENGTH_SHORT).show();
		} else {
			downLoadStatus = Status.START;
			exaStart();
		}

	}

	protected abstract void exaStart();

	/**
	 * 暂停
	 */
	@Override
	public void pause() {
		exaPause();
		downLoadStatus = Status.PAUSE;
	}

	protected abstract void exaPause();

	/**
	 * 回到初始状态
	 */
	@Override
	public void reset() {
		exaReset();
		downLoadStatus = Status.INIT;
	}

	protected abstract void exaReset();

	/**
	 * 获取下载状态
	 * 
	 * @return
	 */
	@Override
	public Status getDownLoadStatus() {
		return downLoadStatus;
	}

	/**
	 * 是否正在下载
	 * 
	 * @return
	 */
	public boolean isLoading() {
		return (downLoadStatus == Status.START);
	}

	@Override
	protected abstract void init();

	@Override
	protected abstract void finish();

	/**
	 * @return 由SIM卡号和手机号生成的标识
	 */
	protected String getSid() {
		String s1 = MSCUtil.getSimId(dlm.getrInfo().getdContext());
		String s2 = MSCUtil.getSimId(dlm.getrInfo().getdContext())
				+ MSCUtil.getPhoneNo(dlm.getrInfo().getdContext());

		StringBuilder sb = new StringBuilder();
		sb.append("sim:");
		sb.append(s1).append(":");
		// The result has the form "sim:" + simId + ":" + the MD5 of simId followed by the phone
		// number.
		sb.append(EncodeUtils.md5Encode(s2));
		String sid = sb.toString();
		Log.d("", "sid length: " + sid.length());
		return sid;
	}

}
