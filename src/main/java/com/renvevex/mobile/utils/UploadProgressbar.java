/*
 * Shows a progress screen while one file, named in the launching intent, is POSTed as a
 * multipart/form-data request; afterwards it deletes the file and hands a result flag back to the
 * caller. onCreate reads the file path and target URL, measures the file, inflates the layout and
 * starts FileUploadTask with that size. The task streams the request body on a background thread
 * and publishes percentages, which move the bar and the "k" counter on the UI thread. It returns
 * the HTTP status as a string, and onPostExecute turns that into SUCCESS or ERROR before finishing
 * the activity.
 */
package com.renvevex.mobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvevex.capinfoutils.R;
import com.renvevex.mobilecore.utils.EncodeUtils;
import com.renvevex.mobilenet.utils.network.proxy.HTTPProxyUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.UUID;

public class UploadProgressbar extends Activity {

	private ProgressBar pb;
	private TextView tv;
	
	private String filePath;
	private File uploadFile;
    private String actionUrl;
	
	HttpURLConnection connection = null;
	DataOutputStream outputStream = null;
	DataInputStream inputStream = null;

	String end = "\r\n";
	String twoHyphens = "--";
	String boundary = "*****";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry a bundle under this key, with "zipFile" (a local path)
		// and "url" entries.
		Bundle ubulde = getIntent().getBundleExtra("capinfo.intent.extra.URL");
		filePath = ubulde.getString("zipFile");
		uploadFile = new File(filePath);
		actionUrl = ubulde.getString("url");
		Log.e("UploadProgressbar", actionUrl);
		Long totalSize = 0L;
		
		try {
			FileInputStream fis = new FileInputStream(uploadFile);
			// The size comes from available(), which reports the bytes left to read on a freshly
			// opened FileInputStream. If opening fails, totalSize stays 0 and is still passed to
			// the task.
			totalSize = Long.valueOf(fis.available());
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		} catch (IOException e3) {
			e3.printStackTrace();
		} 
		
		Log.e("", "totalSize"+totalSize);
		setContentView(R.layout.upload_progress_bar);
		pb = (ProgressBar) this.findViewById(R.id.down_pb);
		pb.setProgress(0);
		tv = (TextView) this.findViewById(R.id.tv);
		// Sizes are shown in units of 1000 bytes with integer division, so a 2500-byte file reads
		// "0k/2k".
		tv.setText("0k/" + totalSize/1000 + "k");
		FileUploadTask fileuploadtask = new FileUploadTask();
		fileuploadtask.execute(new Long[] { totalSize });
		
		
	}
	/*************  uploadFile 上传文件   **************/
    class FileUploadTask extends AsyncTask<Long, Integer, String> { 
    	/**
    	 * currSize counts the file bytes written so far on the background thread, and
    	 * onProgressUpdate reads it on the UI thread; totalSize is the size handed to execute().
    	 */
    	long currSize = 0;
    	long totalSize = 0;
    	@Override    
    	protected String doInBackground(Long... SIZE){    
    		HttpURLConnection conn = null;
    		DataOutputStream outStream = null;
    		InputStream is = null;
    		int res = -1;
			
    		if(SIZE.length < 1) {
    			return null;
    		}else {
    			try {
	    			totalSize = SIZE[0];
					// A fresh random boundary is used for each request; it must match both the
					// Content-Type header and the closing delimiter.
					String BOUNDARY = UUID.randomUUID().toString();  //边界标识
					String PREFIX = "--" , LINEND = "\r\n";
					String MULTIPART_FROM_DATA = "multipart/form-data";
					String CHARSET = "UTF-8";
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(LINEND);
					sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + uploadFile.getName() + "\"" + LINEND);
					sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
					sb.append(LINEND);
					// The closing delimiter is "--" + boundary + "--" + CRLF, which is 42 bytes
					// for a 36-character UUID. The CRLF written just before it ends the file part.
					byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();

					conn = HTTPProxyUtil.getInstance().getProxyHttpUrlConnection(actionUrl);
					conn.setReadTimeout(30*1000);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("connection", "keep-alive"); 					
					conn.setRequestProperty("Charsert", "UTF-8");
					conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
					conn.setRequestProperty("Sid", "sim:"+MSCUtil.getSimId(UploadProgressbar.this)+":"+EncodeUtils.md5Encode(MSCUtil.getSimId(UploadProgressbar.this)+MSCUtil.getPhoneNo(UploadProgressbar.this)));
					// The body is streamed with its length known up front, so it is not held in memory.
					conn.setFixedLengthStreamingMode((int) (sb.toString().getBytes().length + uploadFile.length()
							+ LINEND.getBytes().length + end_data.length));

					// The four writes below must add up exactly to the declared fixed length:
					// header, file bytes, CRLF and end_data. For example, a 200-byte header, a
					// 5000-byte file, 2 and 42 give 5244, so changing any part means changing that
					// sum.
					conn.connect();
					outStream = new DataOutputStream(conn.getOutputStream());
					outStream.write(sb.toString().getBytes());
					is = new FileInputStream(uploadFile);
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						currSize += len;
						outStream.write(buffer, 0, len);
						// Progress is a whole percentage of totalSize; for example, 3072 of 10240
						// bytes gives 30.
						int progress =  (int)(currSize * 100 / totalSize);
						publishProgress(progress);
					}
					is.close();
					is = null;
					
					outStream.write(LINEND.getBytes());
					outStream.write(end_data);
					outStream.flush();
					// Reading the status completes the request, and the status becomes the task's
					// result. res stays -1 if an exception is thrown before this point, so the
					// result is then "-1".
					res = conn.getResponseCode();
					if (res != 200) {
						is = conn.getInputStream();
						String content = null;
						while ((len = is.read(buffer)) != -1) {
							content += buffer.toString();
						}
					}
					
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (is != null) {
							is.close();
						}
						if (outStream != null) {
							outStream.close();
						}
						if (conn != null) {
							conn.disconnect();
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			
    			// A call with no size argument returns null instead, which onPostExecute also
    			// treats as ERROR.
    			return "" + res;
    		}
    	}    
    	
		/**
		 * publishProgress()后被调用
		 * @param progress
		 */
        @Override
        protected void onProgressUpdate(Integer... progress){
        	// Runs on the UI thread, so it may touch the views. The counter text uses currSize
        	// directly rather than the percentage.
        	pb.setProgress(progress[0]);
        	tv.setText((currSize/1000) + "k/" + totalSize/1000+"k");
		}    
        
		/**
		 * doInBackground()完成后被调用
		 * @param result
		 */
        @Override
        protected void onPostExecute(String result){
        	try{
				Log.e("", "result"+result);
				String resultFlag = "ERROR";
				// Only the exact string "200" counts as success; null, "-1" or any other status
				// gives ERROR.
				if("200".equals(result)) {
					resultFlag = "SUCCESS";
					tv.setText(totalSize/1000 + "k/" + totalSize/1000 + "k");	
				}
				// The uploaded file is deleted whether or not the upload succeeded.
				com.renvevex.mobilecore.utils.FileUtil.delFile(uploadFile.getPath());
                Intent intent = new Intent();       //通过Intent传递参数  
                Bundle bundle=new Bundle();  
                bundle.putString("resultFlag",resultFlag);  
                intent.putExtras(bundle);  
                // The result code is always 1, and the outcome travels only in the "resultFlag"
                // extra. Any exception in this block is caught and ignored.
                UploadProgressbar.this.setResult(1,intent);
                UploadProgressbar.this.finish();
				
			}catch(Exception e) {
			
			}
			
        }    
	} 
}
