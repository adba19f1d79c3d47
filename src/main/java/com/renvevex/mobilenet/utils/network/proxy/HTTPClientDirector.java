/*
 * Runs a builder's steps, proxy first and then encryption, and casts the product to HttpClient; a
 * null builder yields null, and a product of another type would throw ClassCastException.
 */
package com.renvevex.mobilenet.utils.network.proxy;

import org.apache.http.client.HttpClient;

public class HTTPClientDirector {
    private IBuilder builder = null;
    
    public HTTPClientDirector(IBuilder builder){
        this.builder = builder;
    }
    public HttpClient getProduct(String urlString){
        HttpClient product = null;
        if(builder!=null){
            builder.buildProxy(urlString);
            builder.buildEncrypt(urlString);
            product = (HttpClient) builder.getProduct();
        }
        return product;
    }
}
