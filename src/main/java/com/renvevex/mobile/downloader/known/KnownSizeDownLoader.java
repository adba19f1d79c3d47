/*
 * Downloads a file of known length by splitting it into byte ranges that separate threads fetch in
 * parallel, each writing into a presized file at its own offset. The constructor runs init, which
 * creates the file if it is absent and then either builds fresh segments or loads saved ones
 * through Dao. exaStart then starts one MyThread per segment. Each thread saves its completed size
 * after every buffer and adds to the shared process counter under the downloader's lock. upDateUi
 * finishes the download once that counter equals the total length.
 */
package com.renvevex.mobile.downloader.known;

import android.util.Log;

import com.renvevex.mobile.base.DownLoaderRoot;
import com.renvevex.mobile.base.bean.DownLoadMsg;
import com.renvevex.mobile.downloader.DownloaderBase;
import com.renvevex.mobile.downloader.known.bean.DownloadInfo;
import com.renvevex.mobile.downloader.known.db.Dao;
import com.renvevex.mobile.downloader.known.db.FileDBHelper;
import com.renvevex.mobile.utils.SLog;
import com.renvevex.mobilecore.utils.EncodeUtils;
import com.renvevex.mobilenet.utils.network.proxy.HTTPProxyUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class KnownSizeDownLoader extends DownloaderBase {

	private static final long serialVersionUID = -7941958206296047132L;

	private Dao dDao;

	/**
	 * mThreadCount is set only when fresh segments are built; a resumed download takes its segment
	 * count from the stored rows.
	 */
	private int mThreadCount;
	private List<DownloadInfo> infos;

	public KnownSizeDownLoader(DownLoadMsg dlm) {
		super(dlm);
		this.dDao = new Dao(dlm.getrInfo().getdContext());
		init();
	}

	@Override
	protected void init() {
		// Sizing a new file to the full content length lets each thread seek to its own offset and
		// write out of order.
		File file = new File(dlm.getrInfo().getdSavePath());
		if (!file.exists()) {
			try {
				file.createNewFile();
				RandomAccessFile raf = new RandomAccessFile(file, "rwd");
				raf.setLength(dlm.getHm().getContentLength());
				raf.close();
				// A new file holds none of the saved progress, so the saved ranges start again.
				dDao.delete(dlm.getrInfo().getdUrl());
			} catch (IOException e) {
				SLog.Console(e.getMessage());
				e.printStackTrace();
			}
		}
		getDownloaderInfors();
	}

	@Override
	protected void exaStart() {
		SLog.Console("开始下载***********");
		// process restarts from the sum of the saved completed sizes, so progress reported after a
		// resume continues from the stored rows.
		process = 0;
		for (DownloadInfo info : infos) {
			synchronized (this) {
				process += info.getCompeleteSize();
			}
			new MyThread(info.getThreadId(), info.getStartPos(),
					info.getEndPos(), info.getCompeleteSize(), info.getUrl())
					.start();
		}
	}

	/**
	 * Total bytes written across all segments, compared with the content length in upDateUi to
	 * detect completion.
	 */
	private long process = 0;

	public class MyThread extends Thread {
		private int threadId;
		private int startPos;
		private int endPos;
		private int compeleteSize;
		private String urlstr;

		public MyThread(int threadId, int startPos, int endPos,
				int compeleteSize, String urlstr) {
			super();
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeleteSize = compeleteSize;
			this.urlstr = urlstr;
		}

		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile randomAccessFile = null;
			InputStream is = null;
			try {
				conn = HTTPProxyUtil.getInstance().getProxyHttpUrlConnection(
						(urlstr));
				conn.setConnectTimeout(5 * 60 * 1000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Sid", getSid());
				// Asks only for the bytes not yet written. For example, segment 250000-499999 with
				// 1000 bytes done asks for bytes=251000-499999.
				conn.setRequestProperty("Range", "bytes="
						+ (startPos + compeleteSize) + "-" + endPos);
				if (StringUtils.isNotEmpty(dlm.getrInfo().getdCookie())) {
					conn.setRequestProperty("cookie", dlm.getrInfo()
							.getdCookie());
				}
				is = conn.getInputStream();

				String range = conn.getHeaderField("Content-Range");

				dlm.getHm().seteTag(conn.getHeaderField("ETag"));
				dlm.getHm().setLastData(conn.getHeaderField("Last-Modified"));

				SLog.Console("存储地址为" + dlm.getrInfo().getdSavePath());
				randomAccessFile = new RandomAccessFile(dlm.getrInfo()
						.getdSavePath(), "rwd");
				// Takes the start offset from a Content-Range such as "bytes
				// 251000-499999/1000000", giving 251000. A missing header or text that cannot be
				// parsed gives 0 through NumberUtils.
				long r = NumberUtils.toLong(
						StringUtils.substringBetween(range, " ", "-"));

				// Only a response starting exactly at startPos plus compeleteSize is written.
				if (r != startPos + compeleteSize) {
					return;
				}

				randomAccessFile.seek(r);

				byte[] b = new byte[4096];
				int len = -1;
				while ((len = is.read(b)) != -1) {
					randomAccessFile.write(b, 0, len);
					compeleteSize += len;
					// Saves this thread's progress after every buffer.
					dDao.updataInfos(threadId, this.compeleteSize, this.urlstr);
					// process is shared by all threads and grows under the downloader's lock.
					synchronized (KnownSizeDownLoader.this) {
						process += len;
						upDateUi(this.urlstr, process,
								dlm.getHm().getContentLength());
					}
					// Checked after each buffer, so a pause or reset stops the thread after at
					// most one more 4096-byte write.
					if (downLoadStatus != DownLoaderRoot.Status.START) {
						return;
					}
				}

			} catch (Exception e) {
				SLog.Console(e.getMessage());
				// The first range that fails stops the others and tells the listener; the saved
				// progress lets a later download resume.
				synchronized (KnownSizeDownLoader.this) {
					if (downLoadStatus == DownLoaderRoot.Status.START) {
						downLoadStatus = DownLoaderRoot.Status.PAUSE;
						if (updateListener != null) {
							updateListener.fail(this.urlstr);
						}
					}
				}
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					randomAccessFile.close();
					conn.disconnect();
				} catch (Exception e) {
					SLog.Console(e.getMessage());
				}
			}
		}
	}

	private void getDownloaderInfors() {
		if (isFirst(dlm.getrInfo().getdUrl())) {

			Log.d("TAG",
					"content length is" + dlm.getHm().getContentLength()
							+ "");
			// Files under 512000 bytes use one segment, and larger ones use four.
			if ((dlm.getHm().getContentLength()) < 512000) {
				mThreadCount = 1;
			} else {
				mThreadCount = 4;
			}
			// Example: a length of 1000003 with four threads gives a range of 250000. The first
			// three segments are 0-249999, 250000-499999 and 500000-749999.
			int range = (int) (dlm.getHm().getContentLength() / mThreadCount);
			infos = new ArrayList<DownloadInfo>();
			for (int i = 0; i < mThreadCount - 1; i++) {

				DownloadInfo info = new DownloadInfo(i, i * range, (i + 1)
						* range - 1, 0, dlm.getrInfo().getdUrl());
				infos.add(info);
			}
			// The last segment is built separately so it ends at contentLength - 1. In the example
			// above that is 750000-1000002, which takes the remainder left by integer division.
			DownloadInfo info = new DownloadInfo(mThreadCount - 1,
					(mThreadCount - 1) * range,
					(int) dlm.getHm().getContentLength() - 1, 0,
					dlm.getrInfo().getdUrl());
			infos.add(info);
			dDao.saveInfos(infos);
			upDateUi(dlm.getrInfo().getdUrl(), 0, dlm.getHm()
					.getContentLength());
		} else {
			// On resume the total is the sum of the stored segment lengths, not the content length
			// from the header.
			infos = dDao.getInfos(dlm.getrInfo().getdUrl());
			int size = 0;
			int compeleteSize = 0;
			for (DownloadInfo info : infos) {
				compeleteSize += info.getCompeleteSize();
				size += info.getEndPos() - info.getStartPos() + 1;
			}
			upDateUi(dlm.getrInfo().getdUrl(), compeleteSize, size);
		}
	}

	// 更新UI
	private void upDateUi(String urlstr, long curPos, long length) {
		if (updateListener != null) {
			updateListener.update(urlstr, curPos, length);
		}
		// Only exact equality ends the download. A zero content length therefore finishes at once
		// on the fresh-segment path.
		if (curPos == length) {
			if (updateListener != null) {
				updateListener.finish(urlstr);
			}
			finish();
		}
	}

	private boolean isFirst(String urlstr) {
		// Returns true when no segment rows are stored for this URL yet, so the branch taken on
		// true builds fresh segments.
		return dDao.isHasInfors(urlstr);
	}

	@Override
	protected void exaPause() {

	}

	@Override
	protected void finish() {
		reset();
	}

	@Override
	protected void exaReset() {
		// Stores the ETag and Last-Modified values before the segment rows are deleted and the Dao
		// database is closed.
		saveFileData();
		delDownLoadData();
	}

	private void delDownLoadData() {
		dDao.delete(dlm.getrInfo().getdUrl());
		dDao.closeDb();
	}

	private void saveFileData() {
		FileDBHelper fileDBHelper = new FileDBHelper(dlm.getrInfo()
				.getdContext(), null, null, 1);
		// 与读取处（DownLoaderFactory、FileTag）一致，以URL的MD5为键
		String key = EncodeUtils.md5Encode(dlm.getrInfo().getdUrl());
		// Updates the row for this key when one exists and inserts one otherwise, so repeated
		// resets update rather than add rows.
		if (fileDBHelper.getCount(key)) {
			fileDBHelper.upDate(key, dlm.getHm().geteTag(),
					dlm.getHm().getLastData());
		} else {
			fileDBHelper.insert(key, dlm.getHm().geteTag(),
					dlm.getHm().getLastData());
		}
	}
}
