/*
 * Checks a URL's scheme, then has a new director and builder make either an HttpURLConnection or
 * an HttpClient; a URL that fails the check gives null.
 */
package com.renvevex.mobilenet.utils.network.proxy;

import com.gartatra.utils.ValidatorUtils;

import java.net.HttpURLConnection;

import org.apache.http.client.HttpClient;

public class HTTPProxyUtil {
    private HTTPProxyUtil() {
    };

    private static HTTPProxyUtil instance = null;

    /**
     * 单例
     */
    public static HTTPProxyUtil getInstance() {
        // Made on the first call and reused after that.
        if (instance == null) {
            instance = new HTTPProxyUtil();
        }
        return instance;
    }

    public HttpURLConnection getProxyHttpUrlConnection(String urlString) {
        String pattern = "^(file|http|https|ftp|mms|telnet|news|wais|mailto):\\/\\/(.+)$";
        boolean validateUrl = ValidatorUtils.regexpValidator(pattern, urlString);
        if(!validateUrl){
           return null; 
        }
        HTTPUrlConnectionDirector director = new HTTPUrlConnectionDirector(new HTTPUrlConnectionBuilderImpl());
        return director.getProduct(urlString);
    }

    public HttpClient getProxyHttpClient(String urlString) {
        String pattern = "^(file|http|https|ftp|mms|telnet|news|wais|mailto):\\/\\/(.+)$";
        boolean validateUrl = ValidatorUtils.regexpValidator(pattern, urlString);
        if(!validateUrl){
           return null; 
        }
        // A new builder is made on each call, so every call returns a new DefaultHttpClient.
        HTTPClientDirector director = new HTTPClientDirector(new HTTPClientBuilderImpl());
        return director.getProduct(urlString);

    }
}
