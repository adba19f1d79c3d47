/*
 * Builds one Apache DefaultHttpClient per builder: buildProxy creates it on its first call only,
 * buildEncrypt adds nothing, and getProduct returns null until buildProxy has run.
 */
package com.renvevex.mobilenet.utils.network.proxy;

import org.apache.http.impl.client.DefaultHttpClient;

public class HTTPClientBuilderImpl implements IBuilder {
    private DefaultHttpClient client = null;

    public HTTPClientBuilderImpl() {
    }

    @Override
    public void buildProxy(String urlString) {
        if (client == null) {
            client = new DefaultHttpClient();
        }
    }

    @Override
    public void buildEncrypt(String urlString) {
    }

    public Object getProduct() {
        return client;
    }
}
