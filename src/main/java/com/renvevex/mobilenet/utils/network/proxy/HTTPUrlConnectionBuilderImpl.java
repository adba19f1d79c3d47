/*
 * Opens an HttpURLConnection for a URL string and hands it out through getProduct. buildProxy must
 * run first, because until it succeeds getProduct returns null.
 */
package com.renvevex.mobilenet.utils.network.proxy;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPUrlConnectionBuilderImpl implements IBuilder {
    /**
     * Set by the first successful buildProxy and never replaced, so a later call with another URL
     * keeps the first connection.
     */
    private HttpURLConnection connection = null;

    public HTTPUrlConnectionBuilderImpl() {
    }

    @Override
    public void buildProxy(String urlString) {
        // The connection is opened once per builder; an open failure leaves the product null.
        if (connection == null) {
            try {
                connection = (HttpURLConnection) new URL(urlString).openConnection();
            } catch (IOException e) {
                android.util.Log.e("CAPINFO_DEBUG", "HTTPUrlConnectionBuilderImpl open error : " + urlString, e);
            }
        }
    }

    @Override
    public void buildEncrypt(String urlString) {
    }

    public Object getProduct() {
        return connection;
    }
}
