/*
 * Fetches remote files into local storage and checks a URL's content type. downLoadFiles splits an
 * attachment string into name/URL pairs and hands each pair to loadFile. loadFile keeps the name
 * inside the PathUtil system path and skips URLs already listed in a Hashtable persisted there
 * under "downLoadFile". After a download it writes the updated url-to-path map back. downLoadFile
 * posts to one URL with up to three connection attempts and streams the body to a given path,
 * isOpenByWeb reads the first returned header, and failures are reported rather than thrown.
 */
package com.renvevex.mobile.utils;

import android.content.Context;
import android.util.Log;
import android.webkit.URLUtil;

import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.exception.MSCException;
import com.renvevex.mobilecore.utils.StringUtil;
import com.renvevex.mobilenet.utils.network.http.impl.HttpClientImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.client.methods.HttpPost;

public final class MSCFileUtil {
    /**
     * 下载文件
     * 
     * @param attStr
     *            格式为:{附件名称,url};{附件名称,url};{附件名称,url}
     */
    public static void downLoadFiles(Context context, String attStr) {
        if (StringUtils.isNotEmpty(attStr)) {
            // Following the documented format, each piece between braces becomes one list entry;
            // an empty or null result ends the call with nothing downloaded.
            List<String> attList = StringUtil.substring(attStr, "{", "}");
            if (attList == null || attList.isEmpty()) {
                return;
            }
            /**
             * 下载所有附件
             */
            for (String att : attList) {
                if (StringUtils.isNotEmpty(att)) {
                    String[] newAtt = att.split(",");
                    if (newAtt != null && newAtt.length >= 2) {
                        String name = newAtt[0]; // name格式:xxxx.apk;xx分公司
                        String url = newAtt[1];
                        loadFile(context, name, url);
                    }
                }
            }
        }
    }

    private static void loadFile(Context context, String name, String url) {
        if (StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(url)) {
            // saveFilePath文件根目录 +文件名称
            // 路径+文件名称
            String saveFilePath = PathUtil.getInstance().getSystemPath() + File.separator;
            // 文件名称
            String saveFileName = StringUtils.substringBeforeLast(name, ";");
            try {
                // Rejects names such as "../x" that resolve outside the system path; the thrown
                // IOException goes to the catch below, which logs the URL as failed.
                if (!isInsideFolder(PathUtil.getInstance().getSystemPath(), saveFileName)) {
                    throw new IOException("Invalid file name: " + saveFileName);
                }
                Object obj = MSCUtil.getObjectFromFileSystem(PathUtil.getInstance().getSystemPath(), "downLoadFile");
                Hashtable<String, String> map = obj != null ? (Hashtable<String, String>) obj : new Hashtable<String, String>();
                // A URL already in the map is not fetched again, even if its recorded file no
                // longer exists.
                if (!map.containsKey(url)) {
                    String ext = StringUtils.substringAfterLast(saveFileName, ".");
                    // A name with an extension, such as "report.apk", is saved under that name; a
                    // name like "README" goes through FileUtil.loadFile, which receives only the
                    // URL, yet both branches record the same path.
                    if (StringUtils.isNotEmpty(ext)) {
                        ReadXMLUtil.saveXMLByUrl(context, url, null, null, null, false, PathUtil.getInstance().getSystemPath(), saveFileName);
                        map.put(url, saveFilePath + saveFileName);
                    }
                    else {
                        com.renvevex.mobilecore.utils.FileUtil.loadFile(context, url);
                        map.put(url, saveFilePath + saveFileName);
                    }
                    // Saving after every new download lets later calls see this URL as done.
                    MSCUtil.saveObjectToFile(PathUtil.getInstance().getSystemPath(), "downLoadFile", map);
                }
            }
            catch (Exception e) {
                MSCException.show("MSCFileUtil.loadFile error ! ", e);
                com.renvevex.mobilecore.utils.FileUtil.saveLog(url + "下载文件失败");
            }
        }
    }

    private static boolean isInsideFolder(String folder, String fileName) throws IOException {
        // Canonical paths resolve ".." and symbolic links before comparing; a null folder becomes
        // "", which resolves to the current working directory.
        File base = new File(folder == null ? "" : folder).getCanonicalFile();
        File target = new File(base, fileName).getCanonicalFile();
        String basePath = base.getPath();
        // The trailing separator keeps a sibling with a shared prefix from passing: with base
        // "/data/sys", "/data/system2/x" does not start with "/data/sys/".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getPath().startsWith(basePath);
    }
    
    public static void downLoadFile(Context context, String url, String filePath){

        try {
            if (!StringUtils.isNotEmpty(filePath) || !StringUtils.isNotEmpty(url))
                return;

            if (URLUtil.isNetworkUrl(url)) {
                Log.i("CAPINFO_DEBUG", "Download file from url to : " + url);
                HttpPost httpost = new HttpPost(url);
                HttpClientImpl client = new HttpClientImpl(context, httpost);
                // 最多尝试连接3次
                int retryCount = 0;
                // A result of 0 ends the retries; after three nonzero results the method still
                // reads whatever stream the client returns, and writes nothing when that stream is
                // null.
                while (retryCount < 3) {
                    client.connect();
                    if (client.getResult() == 0)
                        break;
                    retryCount++;
                }
                InputStream is = client.getInputStream();
                FileOutputStream fos = null;
                if (is != null) {
                    try {
                        fos = new FileOutputStream(filePath);
                        byte[] buffer = new byte[512];
                        int numread = 0;
                        while ((numread = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, numread);
                        }
                    } catch (Exception e) {
                        Log.e("CAPINFO_DEBUG", "Download file from stream error: " + e.getMessage(), e);
                        com.renvevex.mobilecore.utils.FileUtil.saveLog("下载文件失败:"+e.getMessage());
                        // Deletes the partly written file so that a failed copy leaves no
                        // truncated file at filePath.
                        new File(filePath).delete();
                    } finally {
                        try {
                            if (fos != null)
                                fos.close();
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else
                Log.d("CAPINFO_DEBUG", url);
        } catch (Exception e) {
            MSCException.show("MSCFileUtil.loadFile error ! ", e);
        }
    }
    
    /**
     * Check whether the url should be opened by web.
     */
    public static boolean isOpenByWeb(Context context, String url) {
        boolean openByWeb = false;
        try {
            HttpPost httpost = new HttpPost(url);
            
            HttpClientImpl client = new HttpClientImpl(context, httpost, "Content-type");
            client.connect();
            Header[] headers = client.getHeader();
            
            // Only the first header is examined, and the text after its first ":" is lowercased.
            // "Content-Type: image/png" gives " image/png", which contains "image" and returns
            // true. Any exception, including one from null headers, leaves the answer false.
            if (headers.length != 0) {
                String header = StringUtils.substringAfter(headers[0].toString(), ":").toLowerCase();
                if (header.indexOf("text") != -1 || header.indexOf("image") != -1)
                    openByWeb = true;
            
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return openByWeb;
    }
}
