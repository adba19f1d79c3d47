/*
 * Static file helpers: saveLog appends timestamped lines to one file per day under the log path.
 * The check and delete helpers treat empty paths as absent, and openFile maps an extension to a
 * MIME type for a view intent. saveXMLByMap merges pairs into a Properties XML file. The two
 * synchronized methods share the class lock, and saveXMLByMap can call saveLog because that lock
 * is reentrant.
 */
package com.renvevex.mobilecore.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobilecore.utils.exception.HttpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 功能描述：文件相关的工具类（日志、文件检查、打开、保存配置）
 */
public class FileUtil {

    private FileUtil() {

    }

    /**
     * 功能描述：在日志目录下按天追加一行带时间的日志；任何错误都只打印，不抛出
     * @param msg
     */
    public static synchronized void saveLog(String msg) {
        FileWriter writer = null;
        try {
            // Logcat gets the message first, so it is seen even when the file write below fails.
            Log.i("CAPINFO_LOG", String.valueOf(msg));
            Date now = new Date();
            File dir = new File(PathUtil.getInstance().getLogPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Both names come from the same Date, so a line written just past midnight lands in
            // the file matching its own timestamp.
            File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd").format(now) + ".log");
            // Append mode makes each call add a line rather than replace the day's file.
            writer = new FileWriter(file, true);
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now) + " " + msg + "\n");
        } catch (Throwable e) {
            // Catching Throwable keeps logging from passing any error to its caller, including
            // callers inside other catch blocks.
            Log.e("CAPINFO_DEBUG", "FileUtil saveLog error : " + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    Log.e("CAPINFO_DEBUG", "FileUtil saveLog close error : " + e);
                }
            }
        }
    }

    /**
     * 功能描述：文件或目录是否存在
     * @param path
     * @return
     */
    public static boolean havaFile(String path) {
        return StringUtils.isNotEmpty(path) && new File(path).exists();
    }

    /**
     * 功能描述：删除文件
     * @param path
     */
    public static boolean delFile(String path) {
        boolean result = false;
        if (StringUtils.isNotEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                result = file.delete();
            }
        }
        return result;
    }

    /**
     * 功能描述：创建目录（含上级目录）
     * @param path
     */
    public static boolean makeDir(String path) {
        // mkdirs returns false when the directory already exists, so false does not always mean
        // failure.
        return StringUtils.isNotEmpty(path) && new File(path).mkdirs();
    }

    /**
     * 功能描述：取文件的后缀名（含“.”，小写），没有后缀时返回空字符串
     * @param fileName
     * @return
     */
    public static String getFileEnds(String fileName) {
        String ends = "";
        if (StringUtils.isNotEmpty(fileName)) {
            int dot = fileName.lastIndexOf('.');
            // A dot before the last slash belongs to a directory name: "a.b/readme" yields "", and
            // "x/Photo.JPG" yields ".jpg".
            if (dot >= 0 && dot > fileName.lastIndexOf('/')) {
                ends = fileName.substring(dot).toLowerCase();
            }
        }
        return ends;
    }

    /**
     * 功能描述：按后缀名选择打开方式，用系统程序打开文件
     * @param context
     * @param file
     */
    public static void openFile(Context context, File file) {
        String ends = getFileEnds(file.getName());
        String type = null;
        if (ends.length() > 1) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ends.substring(1));
        }
        if (type == null) {
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type);
        context.startActivity(intent);
    }

    /**
     * 功能描述：下载 url 指向的文件，按 url 推断的文件名存到系统目录
     * @param context
     * @param url
     */
    public static void loadFile(Context context, String url) throws HttpException {
        // guessFileName derives the name from the url alone, as no content-disposition or MIME
        // type is passed.
        String fileName = URLUtil.guessFileName(url, null, null);
        ReadXMLUtil.saveXMLByUrl(context, url, null, null, null, false,
                PathUtil.getInstance().getSystemPath(), fileName);
    }

    /**
     * 功能描述：把 map 的键值合并进系统目录下的 name.xml（已有的键被覆盖）；错误只记日志
     * @param name
     * @param map
     */
    public static synchronized void saveXMLByMap(String name, Map<String, String> map) {
        File file = new File(PathUtil.getInstance().getSystemPath(), name + ".xml");
        Properties props = new Properties();
        try {
            // Existing entries are loaded first, so putAll overwrites only the keys in map and
            // keeps the rest. A null map rewrites the file with the same entries.
            if (file.exists()) {
                InputStream in = new FileInputStream(file);
                try {
                    props.loadFromXML(in);
                } finally {
                    in.close();
                }
            }
            if (map != null) {
                props.putAll(map);
            }
            // Creates the system directory on first save so the output stream can open.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                props.storeToXML(out, null, "UTF-8");
            } finally {
                out.close();
            }
        } catch (Exception e) {
            saveLog("FileUtil saveXMLByMap error : " + name + " " + e);
        }
    }

    /**
     * 读出流中的全部文本（UTF-8），读完关闭流
     */
    public static String readTextInputStream(InputStream is) throws IOException {
        try {
            return IOUtils.toString(is, "UTF-8");
        } finally {
            // The stream is closed even when reading throws.
            is.close();
        }
    }
}
