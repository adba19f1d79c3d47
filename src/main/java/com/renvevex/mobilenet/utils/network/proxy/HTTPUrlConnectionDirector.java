/*
 * Runs a builder's steps in the reverse order of the HttpClient director, encryption first and
 * then proxy, and casts the product to HttpURLConnection; a null builder yields null.
 */
package com.renvevex.mobilenet.utils.network.proxy;

import java.net.HttpURLConnection;

public class HTTPUrlConnectionDirector {
    private IBuilder builder = null;
    
    public HTTPUrlConnectionDirector(IBuilder builder){
        this.builder = builder;
    }
    
    public HttpURLConnection getProduct(String urlString){
        HttpURLConnection product = null;
        if(builder!=null){
            builder.buildEncrypt(urlString);
            builder.buildProxy(urlString);
            product = (HttpURLConnection) builder.getProduct();
        }
        return product;
    }
}
