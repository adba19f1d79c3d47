/*
 * Fetches, parses and saves XML for the app. visitUrl sends the request and returns the response
 * stream, and readXML runs a SAX parse of any stream into a caller-supplied BaseHandler and
 * returns that handler's feed. readXMLByUrl, readXMLByString and readXMLByPath each open a stream
 * from their own source, pass it to readXML and close it afterwards. Server error codes travel as
 * HttpException from visitUrl and HttpGetStream up through readXMLByUrl and saveXMLByUrl, while
 * parse and I/O failures are logged and end as a null or empty result. saveXMLByUrl pairs visitUrl
 * with downloadFileFromStream to write a response to disk, and decodeParam normalizes single text
 * values.
 */
package com.renvevex.mobile.utils;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.renvevex.mobile.application.GlobalContainerApp;
import com.renvevex.mobile.exception.MSCException;
import com.renvevex.mobile.xml.BaseFeed;
import com.renvevex.mobile.xml.BaseHandler;
import com.renvevex.mobilecore.utils.StringUtil;
import com.renvevex.mobilecore.utils.exception.HttpException;
import com.renvevex.mobilenet.utils.network.http.impl.HttpClientImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Holds static helpers only; the private constructor keeps it from being instantiated.
 */
public final class ReadXMLUtil
{
    /**
     * the constructor
     */
    private ReadXMLUtil()
    {
        
    }
    
    /**
     * decode param row data
     * 
     * @param param input
     * @param isHtml has no effect on the result
     * @param isParameter whether XML entities are unescaped
     * @return The Param which has been handled
     */
    public static String decodeParam(String param, boolean isHtml, boolean isParameter)
    {
        // Stays empty when param is null or empty, and also when the catch below runs, so callers
        // never get null back.
        String decodedParam = "";
        if(StringUtils.isNotEmpty(param))
        {
            try
            {
                // A value that is exactly one newline counts as blank, so "\n" returns "".
                if ("\n".equals(param))
                {
                    param = "";
                }
                if (isHtml && StringUtils.isNotEmpty(param))
                {
                }
                if (StringUtils.isNotEmpty(param))
                {
                     // Carriage returns are removed everywhere, so "a\r\nb" becomes "a\nb".
                     param = StringUtils.replace(param, "\r", "");
                }
                if(isParameter && StringUtils.isNotEmpty(param))
                {
                    // Runs after the carriage returns are removed; for example "&lt;b&gt;" becomes
                    // "<b>".
                    param = StringEscapeUtils.unescapeXml(param);
                }
                
                decodedParam = param;
            }
            catch (Exception e)
            {
                android.util.Log.e("CAPINFO_DEBUG", "DecodeParam error to : " + param);
                com.renvevex.mobilecore.utils.FileUtil.saveLog("解析XML文件参数错误: "+param);
            }
        }
        
        return decodedParam;
    }
    
    // 重载
    public static BaseFeed readXMLByUrl(Context context,
            BaseHandler handler, String url, List<NameValuePair> params, String postBy,
            boolean needLooper) throws HttpException
    {
        // Passes no file list, so the body holds only the form-encoded params, or no entity at all
        // when params is null.
        return readXMLByUrl(context,handler,url,params,postBy,null,needLooper);
    }
    
    /**
     * get data from url and parse it by handler, the method is deprecated
     * 
     * @deprecated
     * @param context context
     * @param handler BaseHandler
     * @param url the url that need post
     * @param params the param that post to server
     * @param needLooper if the need Looper
     * @return BaseFeed
     */
    @Deprecated
    public static BaseFeed readXMLByUrl(Context context,
            BaseHandler handler, String url, List<NameValuePair> params, String postBy,
            ArrayList<String> fileName, boolean needLooper) throws HttpException
    {
        BaseFeed feed = null;
        
        // A null or empty url skips the request and returns null without throwing.
        if (StringUtils.isNotEmpty(url))
        {
            long startTime = System.currentTimeMillis();
            
            InputStream is = null;

            try
            {
                is = visitUrl(context, url, params, postBy, fileName, needLooper);
                // visitUrl returns null after reporting a failure that carries no error code, and
                // that case leaves the feed null.
                if (is != null)
                {
                    feed = readXML(handler, is);
                    
                    long spentTime = System.currentTimeMillis() - startTime;
                    android.util.Log.d("CAPINFO_TIME", "ReadXMLUtil readXMLByUrl --  use time : " + spentTime );
                }
            }
            catch (HttpException e)
            {
                android.util.Log.e("CAPINFO_DEBUG", "ReadXMLUtil readXMLByUrl error !" + e.getMessage());
                // Rethrows with only the error code; the finally block still closes the stream
                // first.
                throw new HttpException(e.getErrorCode());
            }
            finally
            {
                // The stream is closed here after readXML has consumed it, whether or not parsing
                // succeeded.
                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                        android.util.Log.e("CAPINFO_DEBUG", e.getMessage());
                    }
                }
            }
        }

        // Null when url is empty, when no stream came back, or when readXML could not parse.
        return feed;
    }
    
    /**
     * get data from String like xml
     * 
     * @param text String
     * @param handler BaseHandler
     * @return BaseFeed
     */
    public static BaseFeed readXMLByString(String text, BaseHandler handler)
    {
        BaseFeed feed = null;
        // Null or empty text returns null without parsing.
        if (StringUtils.isNotEmpty(text))
        {
            long startTime = System.currentTimeMillis();
            
            InputStream is = null;

            try
            {
                is = StringUtil.string2InputStream(text);
                feed = readXML(handler, is);
                long spentTime = System.currentTimeMillis() - startTime;
                android.util.Log.d("CAPINFO_TIME", "ReadXMLUtil readXMLByString --  use time : " + spentTime );
            }
            catch (Exception e)
            {
                // readXML handles its own parse errors, so only failures outside it reach this
                // catch; either way the result is null.
                android.util.Log.e("CAPINFO_DEBUG", "ReadXMLUtil readXMLByString error !" + e.getMessage());
            }
            finally
            {
                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                        android.util.Log.e("CAPINFO_DEBUG", e.getMessage());
                    }
                }
            }
        }

        return feed;
    }
    
    /**
     * read the xml file at path and parse it by handler
     * 
     * @param context context
     * @param handler BaseHandler
     * @param path the path of the xml file
     * @return BaseFeed
     */
    public static BaseFeed readXMLByPath(Context context,
            BaseHandler handler, String path)
    {
        BaseFeed feed = null;
        if (StringUtils.isNotEmpty(path))
        {
            long startTime = System.currentTimeMillis();
            
            FileInputStream fip = null;

            try
            {
                // A missing file throws FileNotFoundException, which is an IOException, so it is
                // logged below and null is returned.
                fip = new FileInputStream(path);
                if (fip != null)
                {
                    feed = readXML(handler, fip);
                }
                
                // Timing is logged only once the file has opened.
                long spentTime = System.currentTimeMillis() - startTime;
                android.util.Log.d("CAPINFO_TIME", "ReadXMLUtil readXMLByPath --  use time : " + spentTime );
            }
            catch (IOException e)
            {
                android.util.Log.e("CAPINFO_DEBUG", "ReadXMLUtil readXMLByPath error !" + e.getMessage());
            }
            finally
            {
                if (fip != null)
                {
                    try
                    {
                        fip.close();
                    }
                    catch (IOException e)
                    {
                        android.util.Log.e("CAPINFO_DEBUG", e.getMessage());
                    }
                }
            }
        }

        return feed;
    }
    
    /**
     * parse data by handler and return it bt BaseFeed class
     * 
     * @param handler BaseHandler
     * @param is input stream
     * @return BaseFeed, or null if parsing fails
     */
    public static BaseFeed readXML(BaseHandler handler, InputStream is)
    {
        // The stream is not closed here; the caller owns it and closes it after this returns.
        try
        {
            InputSource inputSource = new InputSource(is);
            XMLReader xmlreader = xmlReader();
            // The handler receives every SAX event, and its feed is read only after parse returns.
            xmlreader.setContentHandler(handler);
            
            // parse xml stream by inputsource
            xmlreader.parse(inputSource);

            return handler.getFeed();
        }
        catch (Exception e)
        {
            // A failure is reported and swallowed, so a null result is the only sign of it to
            // callers.
            MSCException.show("ReadXMLUtil readXML error ! ", e);
        }
        
        return null;
    }
    
    /**
     * get parser
     * 
     * @return XMLReader
     * @throws ParserConfigurationException ParserConfigurationException
     * @throws SAXException SAXException
     */
    private static XMLReader xmlReader() throws ParserConfigurationException,
            SAXException
    {
        // A new factory and parser are built on each call, so no parser state is shared between
        // parses.
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // the handlers match on localName, which SAX fills only when namespaces are processed
        spf.setNamespaceAware(true);
        SAXParser sp = spf.newSAXParser();

        XMLReader xmlreader = sp.getXMLReader();
        // refuse external entities where the parser supports it
        try
        {
            xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (SAXException e)
        {
            // the parser does not know these features; keep its defaults
        }
        return xmlreader;
    }
    
    /**
     * post to url and return input stream
     * 
     * @param context the context
     * @param url the url that you want to post to where server
     * @param params params
     * @param postBy the format that you param encode
     * @param needLooper if the need the Looper
     * @return InputStream input
     * @throws HttpException if the server answers with an error result
     */
    public static InputStream visitUrl(Context context, String url,
            List<NameValuePair> params, String postBy, ArrayList<String> fileName, boolean needLooper)
            throws HttpException
    {
        InputStream inputStream = null;
        HttpClientImpl dataHttp = null;

        GlobalContainerApp globalApp = (GlobalContainerApp) context
                .getApplicationContext();

        android.util.Log.d("CAPINFO_DEBUG", "Reading xml from : " + url);
        // Null params still take this POST branch with no form entity, an empty list (whose
        // toString is "[]") goes to HttpGetStream, and any non-empty list is form-encoded.
        if (params == null || !params.toString().equalsIgnoreCase("[]"))
        {
            long startTime = System.currentTimeMillis();
            // post方式获取数据
            try
            {
                HttpPost httpRequest = new HttpPost(url);
                if (params != null)
                {
                    UrlEncodedFormEntity se = null;
                    // Without postBy the entity uses the library's default charset; a charset name
                    // the runtime does not know throws UnsupportedEncodingException, which the
                    // generic catch reports.
                    if (StringUtils.isEmpty(postBy))
                    {
                        se = new UrlEncodedFormEntity(params);
                    }
                    else
                    {
                        se = new UrlEncodedFormEntity(params, postBy);
                    }
                    httpRequest.setEntity(se);
                }
                
                if(fileName != null && !fileName.isEmpty())
                {
                    for(String filePath : fileName)
                    {
                        FileEntity fileEntity = new FileEntity(new File(filePath),"binary/octet-stream");
                        httpRequest.setEntity(fileEntity);
                    }
                }

                if (needLooper)
                {
                    // Looper.prepare throws a RuntimeException on a thread that already has a
                    // Looper; dataHttp is still null then, so the generic catch reports it and
                    // null is returned.
                    Looper.prepare();
                }

                dataHttp = new HttpClientImpl(context, httpRequest);
                dataHttp.connect();
                // A result of 0 counts as success; any other value becomes the code of the
                // HttpException.
                if (dataHttp.getResult() == 0)
                {
                    // The caller owns the returned stream and must close it.
                    inputStream = dataHttp.getInputStream();
                }
                else
                {
                    throw new HttpException(dataHttp.getResult());
                }
                
                long spentTime = System.currentTimeMillis() - startTime;
                android.util.Log.d("CAPINFO_TIME", "ReadXMLUtil visitUrl --  use time : " + spentTime );

                return inputStream;
            }
            catch (HttpException e)
            {
                // An HttpException raised in this block is rebuilt from the client's own result
                // code.
                throw new HttpException(dataHttp.getResult());
            }
            catch (Exception e)
            {
                // A failed connection has recorded its code, which is passed on as above. Other
                // failures, such as an unsupported postBy charset, are reported, and the method
                // returns null.
                if (dataHttp != null && dataHttp.getResult() != 0)
                {
                    throw new HttpException(dataHttp.getResult());
                }
                MSCException.show("ReadXMLUtil visitUrl error ! ", e);
            }
        }
        else
        {
            // params cannot be null here, because a null list takes the branch above.
            android.util.Log.d("CAPINFO_DEBUG", params.toString());
            return HttpGetStream(context, url, needLooper, dataHttp, globalApp);
        }

        // Reached only after the generic catch reported a failure that carried no error code.
        return null;

    }

    /**
     * request the url without form parameters and return the response stream
     */
    private static InputStream HttpGetStream(Context context, String url, boolean needLooper,
            HttpClientImpl dataHttp, GlobalContainerApp globalApp) throws HttpException
    {
        Log.d("HttpGetStream", "get方式获取数据");
        long startTime = System.currentTimeMillis();

        try
        {
            // The request carries no entity; success and error handling match the POST branch of
            // visitUrl.
            HttpPost httpRequest = new HttpPost(url);

            if (needLooper)
            {
                Looper.prepare();
            }

            dataHttp = new HttpClientImpl(context, httpRequest);
            dataHttp.connect();
            if (dataHttp.getResult() == 0)
            {
                long spentTime = System.currentTimeMillis() - startTime;
                android.util.Log.d("CAPINFO_TIME", "ReadXMLUtil visitUrl --  use time : " + spentTime );
                return dataHttp.getInputStream();
            }
            else
            {
                // Caught just below and rethrown with the same result code.
                throw new HttpException(dataHttp.getResult());
            }
            
        }
        catch (HttpException e)
        {
            throw new HttpException(dataHttp.getResult());
        }
        catch (Exception e)
        {
            // A failed connection has recorded its code, which is passed on as above.
            if (dataHttp != null && dataHttp.getResult() != 0)
            {
                throw new HttpException(dataHttp.getResult());
            }
            MSCException.show("ReadXMLUtil visitUrl error ! ", e);
        }
        
        // Null only after a failure without an error code has been reported.
        return null;
    }
    
    /**
     * Reads the whole stream into memory and decodes it with the platform default charset; it
     * returns "" for a null stream or a read error and leaves the stream open.
     */
    public static String getVisitXml(InputStream is)
    {
        String xml = "";
        
        try
        {
            if(is != null)
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[512];
                while (true)
                {
                    // Copies up to 512 bytes per read until the stream reports -1 at its end.
                    int ch = is.read(buffer);
                    if (ch == -1)
                    {
                        break;
                    }
                    baos.write(buffer, 0, ch);
                    
                }

                Log.i("CAPINFO_DEBUG", "length=" + baos.toByteArray().length);

                // Assigned only after the full read, so an IOException midway still leaves the
                // result as "".
                xml = new String(baos.toByteArray());
            }
        }
        catch (IOException e)
        {
            MSCException.show("ReadXMLUtil testVisitXml error ! ", e);
        }
        
        return xml;
    }
    
    /**
     * post to url and save the response stream as file fileEnds in directory path
     */
    public static void saveXMLByUrl(Context context, String url,
            List<NameValuePair> params, String postBy,
            ArrayList<String> fileName, boolean needLooper, String path, String fileEnds)
            throws HttpException
    {
        
        // Unlike readXMLByUrl, no check that url is non-empty happens before visitUrl.
        long startTime = System.currentTimeMillis();
        
        InputStream is = null;

        try
        {
            is = visitUrl(context, url, params, postBy, fileName, needLooper);
            
            long spentTime = System.currentTimeMillis() - startTime;
            android.util.Log.d("CAPINFO_TIME", "ReadXMLUtil readXMLByUrl --  use time : " + spentTime );
            
            // downloadFileFromStream closes is itself, and a null stream from visitUrl makes it
            // write nothing.
            ReadXMLUtil.downloadFileFromStream(is,path,fileEnds);
        }
        catch (HttpException e)
        {
            android.util.Log.e("CAPINFO_DEBUG", "ReadXMLUtil readXMLByUrl error !" + e.getMessage());
            // Only the error code is passed on to the caller.
            throw new HttpException(e.getErrorCode());
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    android.util.Log.e("CAPINFO_DEBUG", e.getMessage());
                }
            }
        }
        
    }
    /**
     * download file by http stream and save it as fileEnds in the path
     * directory
     * 
     * @param is http stream
     * @param path the directory that you want to save.
     * @param fileEnds the file name
     */
    public static void downloadFileFromStream(InputStream is, String path,
            String fileEnds)
    {
        FileOutputStream fos = null;
        
        long startTime = System.currentTimeMillis();
        // A null stream writes nothing and only logs the timing.
        if (is != null)
        {

            File file = null;
            String filePath = null;
            try
            {
                // A null name becomes "", so the target path ends in the directory followed by
                // "/".
                if (fileEnds == null)
                {
                    fileEnds = "";
                }

                // An empty path leaves file null, so the NullPointerException at the
                // getAbsolutePath call goes to the catch below with nothing written.
                if (!StringUtils.isNotEmpty(path))
                {
                    android.util.Log.e("CAPINFO_DEBUG", new StringBuilder()
                    		.append(" path:").append(path)
                            .append(",create path error!").toString());

                    com.renvevex.mobilecore.utils.FileUtil.saveLog("Creat file error:"+path);

                }
                else
                {
                    file = new File(path);
                    // Missing parent directories are created; the mkdirs result is not checked, so
                    // a failure only shows when the output stream opens.
                    if (!file.exists())
                    {
                        file.mkdirs();
                    }
                }
                // For example, path "/sdcard/app" with fileEnds "a.xml" gives "/sdcard/app/a.xml".
                filePath = file.getAbsolutePath() + "/" + fileEnds;
                android.util.Log.i("CAPINFO_DEBUG", "Save file to : " + filePath);
                fos = new FileOutputStream(filePath);
                byte[] buffer = new byte[512];
                while (true)
                {
                    int numread = is.read(buffer);

                    // Stops on -1 at end of stream and also on a read of 0 bytes.
                    if (numread <= 0)
                    {
                        break;
                    }
                    fos.write(buffer, 0, numread);
                }

            }
            catch (Exception e)
            {
                android.util.Log.e("CAPINFO_DEBUG",
                        "Download file from stream" + " error: " + e.getMessage(), e);
                com.renvevex.mobilecore.utils.FileUtil.saveLog("下载附加失败:"+e.getMessage());
                // A copy cut off by a failed read is not kept, so the next load fetches it again.
                if (filePath != null)
                {
                    new File(filePath).delete();
                }
            }
            finally
            {
                // Both streams are closed here, so callers must not reuse is after this call.
                try
                {
                    if (fos != null)
                    {
                        fos.close();
                    }
                    if (is != null)
                    {
                        is.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        // Timing is logged even when is was null or the copy failed.
        long spentTime = System.currentTimeMillis() - startTime;
        android.util.Log.d("CAPINFO_TIME", "Download File From Stream --  use time : " + spentTime );
    }
}
