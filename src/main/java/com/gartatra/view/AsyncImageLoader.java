/*
 * Loads drawables for URLs off the calling thread and passes each result, or null on failure, to
 * an ImageCallback on the thread that called loadDrawable. Each pool task first checks an
 * in-memory map of soft references and then a file on disk named from the MD5 of the URL plus the
 * configured suffix. Only when both miss does it download the image into that file and decode it.
 * The memory map is shared by all tasks of one loader, while the disk files are shared by any
 * loader using the same system path and suffix.
 */
package com.gartatra.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobilecore.utils.EncodeUtils;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobilenet.utils.network.http.impl.HttpRequest;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片接口加载器
 * 从缓存中获取图片
 * @ingroup Dynamic
 */
public class AsyncImageLoader {

	public static final String SUFFIX_JPG=".jpg";
	public static final String SUFFIX_PNG=".png";
    /**
     * Synchronized because pool threads read and write it at the same time; soft references let
     * the garbage collector reclaim images under memory pressure, and a reclaimed entry is then
     * reloaded from disk.
     */
    private Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>()); 

    //线程池   
	private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(5, 
	       10, 
	       3, 
	       TimeUnit.SECONDS, 
	       new LinkedBlockingQueue<Runnable>()); 
	
	private String suffix;
    //上下文
    private Context context;
    
    /**
     * 构造方法
     * @param context
     * @param suffix 缓存文件后缀
     */
    public AsyncImageLoader(Context context,String suffix){
    	this.context = context;
    	this.suffix = suffix;
    }

    /**
     * 根据网络地址加载图片，结果通过回调返回
     * @param imageUrl
     * @param imageCallback
     * @return 始终为null
     */
    public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) { 
    	// The Handler binds to the calling thread's Looper, so loadDrawable must be called on a
    	// thread that has one, and the callback runs on that thread.
    	final Handler handler = new Handler(){   
    	       @Override   
    		   public void handleMessage(Message msg) {   
    		        imageCallback.imageLoaded((Drawable) msg.obj, imageUrl);   
    		       }   
    		   }; 
    	try{
        	// With an unbounded LinkedBlockingQueue the pool never grows past its 5 core threads;
        	// further tasks wait in the queue.
        	threadPool.execute(new Runnable(){ 
        		
	    		@Override
	    		public void run() {
	            	if (imageCache.containsKey(imageUrl)) { 
	                    SoftReference<Drawable> softReference = imageCache.get(imageUrl); 
	                    if (softReference.get() != null) {                           
	                    	Message msg = handler.obtainMessage(0, softReference.get());  
	                        handler.sendMessage(msg); 
	                        // Returning here skips the disk and the network; a reference whose
	                        // image was reclaimed falls through to reload.
	                        return;   
	                      } 
	                } 
	            	Log.i("abc","1:"+imageUrl);
	                //缓存中没有图片则从网络上取出，并将取出的图片缓存到缓存中
	                Drawable drawable = loadImageFromUrl(imageUrl,suffix); 
	                // A failed load is not cached, so a later call for the same URL tries again.
	                if(drawable!=null){
	                  imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
	                }
	                Log.i("abc","0:"+drawable);
	                Message msg = handler.obtainMessage(0, drawable);  
	                handler.sendMessage(msg); 
	
	    	}              
    	});
    	}catch(Exception e){
    		// If the pool rejects the task, the exception is printed and the callback is never
    		// invoked.
    		e.printStackTrace();
    	}
        return null; 
    }
    /**
     * 从网络地址取图片，优先使用本地文件缓存
     * @param imageUrl
     * @return
     */
    protected Drawable loadImageFromUrl(String imageUrl,String suffix) {
    	
    	Drawable dw = null;
    	
    	// The same URL always maps to the same file name, so a downloaded image is reused across
    	// loader instances.
    	String filename = EncodeUtils.md5Encode(imageUrl) + suffix;
    	if (FileUtil.havaFile(PathUtil.getInstance().getSystemPath() + filename) == true)
    	{
    		Log.e("AsyncImageLoader","图片有缓存");
    		dw=Drawable.createFromPath(PathUtil.getInstance().getSystemPath() + filename);
    	}
    	else 
    	{
    		try {
    	    	InputStream inputStream = HttpRequest.request(imageUrl, context);
    	    	if (inputStream == null)
    	    	  throw new Exception("图片请求地址有误");
    	    	
    	    	ReadXMLUtil.downloadFileFromStream(inputStream, PathUtil.getInstance().getSystemPath(), filename);
    	    	inputStream.close();
                dw=Drawable.createFromPath(PathUtil.getInstance().getSystemPath() + filename);
    		} catch (Exception e) {
            	// On any failure here the error is also written through FileUtil.saveLog and null
            	// is returned.
            	e.printStackTrace();
            	FileUtil.saveLog("获取图片失败：\r\n" + e.getMessage());
    		}
    	}
    	
      return dw; 
    }
    
    
    /**
     * 回调接口
     * @ingroup  	Dynamic
     */
    public interface ImageCallback {
    	public void imageLoaded(Drawable imageDrawable, String imageUrl);
    }

}
