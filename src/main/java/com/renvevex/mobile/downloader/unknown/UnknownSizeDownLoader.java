/*
 * Downloads a file of unknown length on a background AsyncTask and writes it to the save path held
 * in the DownLoadMsg. exaStart executes the task built in init, and doInBackground sends a GET
 * through the proxy helper with a Sid header. On a 200 response it streams the body to disk,
 * reporting each chunk to the update listener with the running byte count and a total of 0.
 * onPostExecute then reports finish or fail and calls finish(), which nulls the task, so exaStart
 * skips execution until init runs again.
 */
package com.renvevex.mobile.downloader.unknown;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.renvevex.mobile.base.DownLoaderRoot;
import com.renvevex.mobile.base.bean.DownLoadMsg;
import com.renvevex.mobile.downloader.DownloaderBase;
import com.renvevex.mobile.utils.SLog;
import com.renvevex.mobilenet.utils.network.proxy.HTTPProxyUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;

public class UnknownSizeDownLoader extends DownloaderBase
{
	private static final long serialVersionUID = -6065636414580530451L;
	
	/**
	 * An AsyncTask can be executed only once, so each run needs the fresh instance that init
	 * creates.
	 */
	private DownLoadAsy downLoadAsy;

	public UnknownSizeDownLoader(DownLoadMsg dlm)
	{
		super(dlm);
		init();
	}

	@Override
	protected void init()
	{
		this.downLoadAsy = new DownLoadAsy();
	}

	@Override
	protected void exaStart()
	{
		if (this.downLoadAsy != null)
			this.downLoadAsy.execute();
	}

	@Override
	protected void finish()
	{
		reset();
		downLoadAsy = null;
	}

	@Override
	protected void exaPause()
	{
	}

	@Override
	protected void exaReset()
	{
	}

	private class DownLoadAsy extends AsyncTask<Void, Void, Boolean>
	{
		/**
		 * Running byte count across chunks; for example, two 4096-byte reads and one 100-byte read
		 * give 8292.
		 */
		private long current = 0L;

		public DownLoadAsy()
		{
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (result && updateListener != null)
				updateListener.finish(dlm.getrInfo().getdUrl());
			else if (updateListener != null)
				updateListener.fail(dlm.getrInfo().getdUrl());

			UnknownSizeDownLoader.this.finish();
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected Boolean doInBackground(Void... params)
		{
			try
			{
				HttpURLConnection connection = HTTPProxyUtil.getInstance().getProxyHttpUrlConnection(dlm.getrInfo().getdUrl());
				connection.setConnectTimeout(5000);
				connection.setRequestMethod("GET");
				connection.setDoInput(true);
				connection.setRequestProperty("Sid", getSid());
				int statusCode = connection.getResponseCode();
				// Any other status code, or any exception caught below, falls through to return
				// false, so the listener gets fail.
				if (HttpURLConnection.HTTP_OK == statusCode)
				{
					connection.getHeaderField("Content-Type");
					InputStream inSt = connection.getInputStream();
					boolean result = downloadFileFromStream(inSt);
					return Boolean.valueOf(result);
				}
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (ProtocolException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			return false;
		}

		private boolean downloadFileFromStream(InputStream is)
		{
			if (is == null)
				return false;

			boolean result = true;
			File saveFile = new File(dlm.getrInfo().getdSavePath());
			// Any earlier file is removed before writing, so the output holds only this response.
			if (saveFile.exists())
				saveFile.delete();

			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(dlm.getrInfo().getdSavePath());
				byte[] buffer = new byte[4096];
				int i;
				while ((i = is.read(buffer)) != -1)
				{
					// stop as soon as the task is no longer running
					if (downLoadStatus != DownLoaderRoot.Status.START)
					{
						// Leaving the START status mid-stream counts as a failure and leaves a
						// partial file at the save path.
						result = false;
						break;
					}

					fos.write(buffer, 0, i);
					this.current += i;
					if (updateListener != null)
						updateListener.update(dlm.getrInfo().getdUrl(), this.current, 0L);
				}
			}
			catch (FileNotFoundException e)
			{
				SLog.Console(e.getMessage());
				result = false;
			}
			catch (IOException e)
			{
				SLog.Console(e.getMessage());
				result = false;
			}
			finally
			{
				try
				{
					if (fos != null)
						fos.close();
					if (is != null)
						is.close();
				}
				catch (IOException e)
				{
					SLog.Console(e.getMessage());
					// A failure while closing either stream turns even a fully written download
					// into a failure.
					result = false;
				}
			}

			return result;
		}
	}
}
