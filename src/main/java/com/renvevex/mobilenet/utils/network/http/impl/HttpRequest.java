/*
 * Static entry points that POST to a URL, with or without form parameters, and return the response
 * body stream. Each call builds an HttpPost and runs it through a new HttpClientImpl. Any failure
 * on the way, including a bad URL, is reported through MSCException.show and rethrown as an
 * HttpException with no arguments.
 */
package com.renvevex.mobilenet.utils.network.http.impl;

import android.content.Context;
import android.util.Log;

import com.renvevex.mobile.exception.MSCException;
import com.renvevex.mobilecore.utils.exception.HttpException;
import com.renvevex.mobilenet.utils.network.http.MobileConnection;

import java.io.InputStream;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

public class HttpRequest {

    /**
     * Use POST method to get data
     */
    public static InputStream request(String url, Context context) throws HttpException {


        // Sends the POST with no body.
        Log.d("request", "post方式获取数据");

        long start = System.currentTimeMillis();

        InputStream inputStream = null;
        HttpPost httppost = null;

        // A malformed URL makes the HttpPost constructor throw, which is reported here instead of
        // at connect time.
        try {
            httppost = new HttpPost(url);

        } catch (Exception e) {
            MSCException.show("ReadXMLUtil visitUrl error ! ", e);
            throw new HttpException();
        }

        try {
            // POST方式
            // 处理响应

            HttpClientImpl dataHttp = new HttpClientImpl(context, httppost);

            // Throws on network errors and on non-200 status; both end in the catch below.
            dataHttp.connect();

            // 返回错误
            if (dataHttp.getResult() != MobileConnection.RESULT_SUCCESS) {
                throw new HttpException(dataHttp.getResult());
            }

            // 结束时间
            long end = System.currentTimeMillis();
            // 消耗时间
            long during = end - start;
            Log.d("CAPINFO_TIME", "ReadXMLUtil visitUrl --  use time : " + during);

            inputStream = dataHttp.getInputStream();

        } catch (Exception e) {
            // Every exception here, including the HttpException carrying the result code, is
            // replaced by a plain HttpException.
            MSCException.show("ReadXMLUtil visitUrl error ! ", e);
            throw new HttpException();
        }

        // Can be null when context is null, because connect then only logs and sets no stream.
        return inputStream;
    }

    /**
     * Use POST method to get data
     */
    public static InputStream request(String url, List<NameValuePair> nameValuePairs, String charset, Context context) throws HttpException {
        Log.d("CAPINFO_DEBUG", "Reading xml from : " + url);
        // An empty list, whose toString is "[]", is sent through the body-less overload; a null
        // list skips this and posts with no entity below.
        if (nameValuePairs != null && nameValuePairs.toString().equalsIgnoreCase("[]")) {
            Log.d("CAPINFO_DEBUG", nameValuePairs.toString());
            return request(url, context);
        }

        long start = System.currentTimeMillis();

        InputStream inputStream = null;
        HttpPost httppost = null;

        try {
            httppost = new HttpPost(url);

        } catch (Exception e) {
            MSCException.show("ReadXMLUtil visitUrl error ! ", e);
            throw new HttpException();
        }

        try {
            // POST方式
            if (nameValuePairs != null) {
                // 处理字符编码

                UrlEncodedFormEntity urlEncodedFormEntity = null;

                // A null or empty charset uses UrlEncodedFormEntity's default encoding,
                // ISO-8859-1.
                if (StringUtils.isEmpty(charset)) {
                    urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs);
                } else {
                    // An unsupported charset throws here and ends in the same HttpException as a
                    // failed request.
                    urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs, charset);
                }

                httppost.setEntity(urlEncodedFormEntity);
            }
            // 处理响应

            HttpClientImpl dataHttp = new HttpClientImpl(context, httppost);

            // Runs the POST with the encoded form as its body; the timing log below covers the URL
            // check, encoding and the request itself.
            dataHttp.connect();

            // 返回错误
            if (dataHttp.getResult() != MobileConnection.RESULT_SUCCESS) {
                throw new HttpException(dataHttp.getResult());
            }

            // 当前时间
            long end = System.currentTimeMillis();
            // 消耗时间
            long during = end - start;
            Log.d("CAPINFO_TIME", "ReadXMLUtil visitUrl --  use time : " + during);

            // The stream is left open; the caller reads it and closes it.
            inputStream = dataHttp.getInputStream();

        } catch (Exception e) {
            MSCException.show("ReadXMLUtil visitUrl error ! ", e);
            throw new HttpException();
        }

        return inputStream;
    }

}
