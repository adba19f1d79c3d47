/*
 * Builder steps a director runs before taking its untyped product.
 */
package com.renvevex.mobilenet.utils.network.proxy;

public interface IBuilder {
    public void buildProxy(String urlString);
    
    public void buildEncrypt(String urlString);
    
    public Object getProduct();
}
