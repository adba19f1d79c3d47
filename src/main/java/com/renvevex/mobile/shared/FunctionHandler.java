/*
 * SAX content handler that builds one FunctionFeed per document. startDocument makes a fresh feed
 * and item, each item start tag begins a new FunctionItem, and each end tag copies the trimmed
 * text from the inherited buf into that item's field or into the feed's title. The item end tag
 * adds the current item to the feed, so an item's child tags must close before it to land on that
 * item.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.xml.BaseFeed;
import com.renvevex.mobile.xml.BaseHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FunctionHandler extends BaseHandler {
    private FunctionItem         listItem;
    private FunctionFeed         listFeed;
    
    @Override
    public BaseFeed getFeed() {
        return this.listFeed;
    }
    

    @Override
    public void startDocument() throws SAXException {
        // A starting item is made here too, so child tags met before any item tag still have an
        // object to write into.
        this.listFeed = new FunctionFeed(); 
        this.listItem = new FunctionItem();
    }
    
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
        // Elements named body are ignored at both start and end; only item starts do anything
        // here, and buf is not cleared at start tags.
        if (!"body".equalsIgnoreCase(localName)) {
            if ("item".equalsIgnoreCase(localName)) {
                listItem = new FunctionItem();
            }
        }
    }
    
    @Override
    public void endElement(String namespaceURI, String localName, String qName) {
        // Every branch except item and body clears buf after reading it, so text left in buf after
        // an item or body end tag stays there and is read with the next element's text.
        String str = buf.toString().trim();
        if (!"body".equalsIgnoreCase(localName)) {
            if ("item".equalsIgnoreCase(localName)) {
                // The same listItem object is added and kept as current until the next item start
                // tag, so fields closing after this point and before another item start would
                // write into an item already in the feed.
                listFeed.addFun(listItem);
            } else if (localName.equalsIgnoreCase("title")) {
                listFeed.setTitle(str); 
                buf.setLength(0);
            } else if (localName.equalsIgnoreCase("name")) {
                listItem.setName(str);
                buf.setLength(0);  
            }else if (localName.equalsIgnoreCase("waititems")) {
                listItem.setWaititems(str);
                buf.setLength(0); 
            }else if (localName.equalsIgnoreCase("order")) {
                listItem.setOrder(str);
                buf.setLength(0); 
            }else if (localName.equalsIgnoreCase("url")||localName.equalsIgnoreCase("uri")) {
                listItem.setUrl(str);
                buf.setLength(0);
            } else if (localName.equalsIgnoreCase("params")) {
                listItem.setParams(str);
                buf.setLength(0);
            } else if (localName.equalsIgnoreCase("proxyurl")) {
                listItem.setProxyUrl(str);
                buf.setLength(0);
            } else if (localName.equalsIgnoreCase("imgurl")) {
                listItem.setImageurl(str);
                buf.setLength(0);
            } else if (localName.equalsIgnoreCase("img")) {
                listItem.setImg(str);
                buf.setLength(0);
            }  else if (localName.equalsIgnoreCase("type")) {
                listItem.setType(str);
                buf.setLength(0);
            } else if (localName.equalsIgnoreCase("status")) {
                listItem.setStatus(str);
                buf.setLength(0);
            } else if (localName.equalsIgnoreCase("subname")) {
                listItem.setSubname(str);
                buf.setLength(0);
            } else if (localName.equalsIgnoreCase("username")) {
                listItem.setUsername(str);
                buf.setLength(0);
            } else if (localName.equalsIgnoreCase("summary")) {
                listItem.setSummary(str);
                buf.setLength(0);
            } else if (localName.equalsIgnoreCase("date")) {
                listItem.setDate(str);
                buf.setLength(0);
            } else {
                buf.setLength(0);
            }
        }
       
    }
}
