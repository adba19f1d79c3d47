/*
 * Uploads form fields and files as one multipart POST on a background thread. onPreExecute raises
 * the connecting flag, and doInBackground builds the parts, sends them and returns the response
 * body. onPostExecute clears the flag again. Progress is reported as a percentage of the body's
 * total length. cancelConnecting can release the request and clear the flag from outside.
 */
package com.gartatra.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renvevex.mobile.utils.MSCUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.FilePartSource;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.lang.StringUtils;

public class HttpMultipartPost extends AsyncTask<Void, Integer, String> {
	private final static String HEADER_KEY = "Sid";
	private final static String ENCODING = "UTF-8";
	private final static String TAG = HttpMultipartPost.class.getSimpleName();
	/**
	 * True from onPreExecute until onPostExecute or cancelConnecting, and read through
	 * isConneting().
	 */
	private boolean isConneting = false;
	/**
	 * Set before the request runs, because the progress listener divides by it while the body is
	 * sent.
	 */
	private long totalSize;
	private Map<String, String> data;
	private Map<String, String> fileData;
	private Context context;
	private String url;
	private PostMethod post;

	public HttpMultipartPost(Context context, String url, Map<String, String> data, Map<String, String> fileData) {
		this.context = context;
		this.url = url;
		this.data = data;
		this.fileData = fileData;
	}

	@Override
	protected void onPreExecute() {
		isConneting = true;
	}

	@Override
	protected String doInBackground(Void... param) {
		HttpClient httpClient = new HttpClient();
		post = new PostMethod(url);
		post.addRequestHeader(HEADER_KEY, MSCUtil.getSid(context));
		try {
			CustomMultiPartEntity requestEntity = new CustomMultiPartEntity(addData(), post.getParams(),
					new CustomMultiPartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
							publishProgress((int) ((num / (float) totalSize) * 100));
						}
					});
			// The length is read from the entity before executeMethod starts writing it, so
			// progress updates never see a zero total.
			totalSize = requestEntity.getContentLength();
			post.setRequestEntity(requestEntity);
			// 执行
			httpClient.executeMethod(post);
			String resp = new String(post.getResponseBody(), ENCODING);
			post.releaseConnection();
			return resp;
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Entries with an empty key or empty value are skipped in both maps.
	 */
	private Part[] addData() throws UnsupportedEncodingException, FileNotFoundException {
		List<Part> dataPart = new ArrayList<Part>();
		StringPart stringPart;
		// 添加String参数
		for (String d : data.keySet()) {
			if (StringUtils.isNotEmpty(d)) {
				String value = data.get(d);
				if (StringUtils.isNotEmpty(value)) {
					stringPart = new StringPart(d, value);
					dataPart.add(stringPart);
				}
			}
		}
		// 添加文件参数
		for (String f : fileData.keySet()) {
			if (StringUtils.isNotEmpty(f)) {
				String value = fileData.get(f);
				if (StringUtils.isNotEmpty(value)) {
					File file = new File(value);
					// The file name is URL-encoded in UTF-8, so "my file.txt" is sent as
					// "my+file.txt".
					String fileName = URLEncoder.encode(file.getName(), ENCODING);
					FilePart filePart = new FilePart("file", new FilePartSource(fileName, file),
							"application/ostream", ENCODING);
					dataPart.add(filePart);
				}
			}
		}
		Part[] parts = new Part[dataPart.size()];
		return dataPart.toArray(parts);
	}

	/**
	 * 更新上传进度.
	 */
	@Override
	protected void onProgressUpdate(Integer... progress) {
		Log.d(TAG, "****current progress is" + progress[0] + "****");
	}

	/* 后台执行完毕. */
	@Override
	protected void onPostExecute(String result) {
		isConneting = false;
		Log.d(TAG, result);
	}

	/* 执行任务被取消. */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		Log.d(TAG, "asy is cancel...");
	}

	/**
	 * 取消Post连接
	 */
	public void cancelConnecting() {
		if (post != null) {
			post.releaseConnection();
			post = null;
		}
		isConneting = false;
	}

	public boolean isConneting() {
		return isConneting;
	}
}
