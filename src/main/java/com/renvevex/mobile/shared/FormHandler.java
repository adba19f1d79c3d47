/*
 * SAX content handler that turns a form XML document into a FormFeed tree. startElement creates
 * objects and reads their attributes. endElement fills text-valued fields from the inherited buf
 * and links finished objects to their parents. The current layout, tag, group, item, menu item and
 * context-menu item are held in fields, so each child element updates the object of that kind
 * opened last. Layout nesting is tracked in map, with the body's vertical baseLayout as root; that
 * root is attached to the feed when body closes, and getFeed returns the feed.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.xml.BaseFeed;
import com.renvevex.mobile.xml.BaseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FormHandler extends BaseHandler {
    /**定义body下<group>节点*/
    private static final String GROUP_NODE = "group";
    /**定义body下<tag>节点*/
    private static final String TAG_NODE = "tag";
    
    private static final String CMENU_NODE = "contextmenu";
    
    private static final String MENU_NODE = "menu";
    
    private static final String MENU_NODE_HIDDEN = "hidden";
    
    /**
     * Result of parsing; it stays null until a body element starts, and getFeed returns it as is.
     */
    private FormFeed tagFeed;
       
    private FormLayout layout;
    
    private FormTag tag;

    /**
     * Root vertical layout made at body start; it receives tags and top-level layouts that have no
     * open parent.
     */
    private FormLayout baseLayout;
    
    private MenuItem menuItem;
    private MenuItem cMenuItem;
    
    private TagItem item;
    
    private TagGroup group;
    
    /**
     * True only between a group start and its end; it decides whether a closing item goes into
     * group or straight into tag.
     */
    private boolean groupIsBegin = Boolean.FALSE;
    private static final String LAYOUT_NODE = "layout";
    
    /**
     * Maps the hashCode string of each open layout to its parent layout, which is baseLayout for
     * top-level ones, so endElement can step back to the parent.
     */
    private Map<String,FormLayout> map = new HashMap<String,FormLayout>();
    
    /**
     * Id-to-value pairs from hidden elements; a new map is made at each menu start and handed to
     * that menu item when it closes.
     */
    private Map<String, String> hiddenParams = null;

    @Override
    public BaseFeed getFeed() {
        return this.tagFeed;
    }

 // ===========================================================
    // Implementation of DefaultHandler
    // ===========================================================

    @Override
    public void startDocument() throws SAXException {        
    }
   
    /**
     * Dispatch reads localName only, not qName, and compares it without regard to case.
     */
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
    	if ("body".equalsIgnoreCase(localName)){
    		// A body start replaces any earlier feed and root layout, so a second body discards
    		// what the first one built.
    		tagFeed = new FormFeed();
    		String type = atts.getValue("type");
    		tagFeed.setType(ReadXMLUtil.decodeParam(type,false,true));
    		String backGround = atts.getValue("background");
    		tagFeed.setBackGround(ReadXMLUtil.decodeParam(backGround, false, true));
    		String page = atts.getValue("page");
    		tagFeed.setPage(ReadXMLUtil.decodeParam(page, false, true));
    		baseLayout = new FormLayout();
    		baseLayout.setType(FormLayout.TYPE_VERTICAL);
    	}else if (LAYOUT_NODE.equalsIgnoreCase(localName)) {
    		// A nested layout records the still-open one as its parent, and a top-level layout
    		// records baseLayout.
    		if(layout != null){
    			FormLayout parent = layout;
    			layout = new FormLayout();
    			// The key is taken right after construction, and the end element must produce the
    			// same hashCode string to find the parent again.
    			map.put(""+layout.hashCode(), parent);
    		}else{
    			layout = new FormLayout();
    			map.put(""+layout.hashCode(), baseLayout);
    		}
    		String type = atts.getValue("type");
    		layout.setType(ReadXMLUtil.decodeParam(type,false,true));
    		String width = atts.getValue("width");
    		layout.setWidth(ReadXMLUtil.decodeParam(width, false, true));
        	String height = atts.getValue("height");
        	layout.setHeight(ReadXMLUtil.decodeParam(height, false, true));
		}else if(GROUP_NODE.equalsIgnoreCase(localName)){
    		groupIsBegin = Boolean.TRUE;
    		group = new TagGroup();
    		String id = atts.getValue("id");
    		group.setId(ReadXMLUtil.decodeParam(id, false, true));
    		String name = atts.getValue("name");
    		group.setName(ReadXMLUtil.decodeParam(name, false, true));
    	}else if ("item".equalsIgnoreCase(localName) ){
    		item = new TagItem();
        	String value = atts.getValue("value");
        	item.setValue(ReadXMLUtil.decodeParam(value, false, true));
        	String selected = atts.getValue("selected");
        	item.setSelected(ReadXMLUtil.decodeParam(selected, false, true));
        	String id = atts.getValue("id");
        	item.setId(ReadXMLUtil.decodeParam(id, false, true));
        	String type = atts.getValue("type");
        	item.setType(ReadXMLUtil.decodeParam(type, false, true));
        	String name = atts.getValue("name");
        	// name is stored as read; unlike the other item attributes, it does not go through
        	// decodeParam.
        	item.setName(name);
    	}else if (TAG_NODE.equalsIgnoreCase(localName)) {
    		String type = atts.getValue("type");
    		// Only a non-empty type starts a new FormTag; otherwise tag keeps the previous one,
    		// and the matching end element adds that same object to the layout again.
    		if(!StringUtils.isEmpty(type)){
	    		tag = new FormTag();
	    		tag.setType(ReadXMLUtil.decodeParam(type, false, true));
	    		String id = atts.getValue("id");
	    		tag.setId(ReadXMLUtil.decodeParam(id, false, true));
	    		String markUrl = atts.getValue("onchange");
	    		// onchange, add, selectuser and the schedule attributes are stored as read,
	    		// without decodeParam.
	    		tag.setMarkUrl(markUrl);
	    		String add = atts.getValue("add");
	    		tag.setAdd(add);
	    		String selectuser = atts.getValue("selectuser");
	    		tag.setSelectuser(selectuser);
	    		String shareSchedule = atts.getValue("shareschedule");
	    		tag.setShareschedule(shareSchedule);
	    		String synergySchedule = atts.getValue("synergyschedule");
	    		tag.setSynergySchedule(synergySchedule);
	    		tag.setApplyShareSchedule(atts.getValue("applyShareSchedule"));
	    		tag.setApplySchedulePermission(atts.getValue("applySchedulePermission"));
	    		String title = atts.getValue("title");
	    		tag.setTitle(ReadXMLUtil.decodeParam(title, false, true));
	    		String value = atts.getValue("value");
	    		tag.setValue(ReadXMLUtil.decodeParam(value, false, true));
	    		String width = atts.getValue("width");
	    		tag.setWidth(ReadXMLUtil.decodeParam(width, false, true));
	    		String height = atts.getValue("height");
	    		tag.setHeight(ReadXMLUtil.decodeParam(height, false, true));
	    		String alert = atts.getValue("alert");
	    		tag.setAlert(ReadXMLUtil.decodeParam(alert, false, true));
	    		String order = atts.getValue("order");
	    		tag.setOrder(ReadXMLUtil.decodeParam(order, false, true));
	    		String inputValidator = atts.getValue("inputValidator");
	    		tag.setInputValidator(ReadXMLUtil.decodeParam(inputValidator, false, true));
	    		String compareValidator = atts.getValue("compareValidator");
	    		tag.setCompareValidator(ReadXMLUtil.decodeParam(compareValidator, false, true));
	    		String form =  atts.getValue("form");
	    		tag.setForm(ReadXMLUtil.decodeParam(form, false, true));
	    		String parames =  atts.getValue("parames");
	    		tag.setParames(ReadXMLUtil.decodeParam(parames, false, true));
	    		String formParames =  atts.getValue("formparames");
	    		tag.setFormParames(ReadXMLUtil.decodeParam(formParames, false, true));
	    		String style = atts.getValue("style");
	    		tag.setStyle(ReadXMLUtil.decodeParam(style, false, true));
	    		String tagType = atts.getValue("tagType");
	    		tag.setTagType(ReadXMLUtil.decodeParam(tagType, false, true));
	    		String url = atts.getValue("url");
	    		tag.setUrl(ReadXMLUtil.decodeParam(url, false, true));
	    		String okUrl = atts.getValue("okUrl");
	    		tag.setOkUrl(ReadXMLUtil.decodeParam(okUrl, false, true));
	    		String cancelUrl = atts.getValue("cancelUrl");
	    		tag.setCancelUrl(ReadXMLUtil.decodeParam(cancelUrl, false, true));
	    		String border = atts.getValue("border");
	    		tag.setBorder(ReadXMLUtil.decodeParam(border, false, true));
	    		String userId = atts.getValue("userid");
	    		tag.setUserId(ReadXMLUtil.decodeParam(userId, false, true));
	    		String bigUrl = atts.getValue("bigUrl");
	    		tag.setBigUrl(ReadXMLUtil.decodeParam(bigUrl, false, true));
	    		String btnName = atts.getValue("btnName");
	    		tag.setBtnName(ReadXMLUtil.decodeParam(btnName, false, true));
	    		String lat = atts.getValue("lat");
	    		tag.setLat(ReadXMLUtil.decodeParam(lat, false, true));
	    		String lng = atts.getValue("lng");
	    		tag.setLng(ReadXMLUtil.decodeParam(lng, false, true));
	    		String info = atts.getValue("info");
	    		tag.setInfo(ReadXMLUtil.decodeParam(info, false, true));
	    		String addValue = atts.getValue("addValue");
	    		tag.setAddVaule(ReadXMLUtil.decodeParam(addValue, false, true));
	    			}
    		}else if (MENU_NODE.equalsIgnoreCase(localName)){
    			// Each menu start gets a fresh hidden map, so hidden pairs do not carry across
    			// menus.
    			menuItem = new MenuItem();
    			hiddenParams = new HashMap<String, String>();
    		}else if (CMENU_NODE.equalsIgnoreCase(localName)){
    			cMenuItem = new MenuItem();
    		}else if (MENU_NODE_HIDDEN.equalsIgnoreCase(localName)){
    			// hidden elements seen before any menu has started are ignored, and a repeated id
    			// replaces the earlier value in the map.
    			if(menuItem != null){
	    			String hiddenId = atts.getValue("id");
	    			String hiddenValue = atts.getValue("value");
	    			hiddenParams.put(ReadXMLUtil.decodeParam(hiddenId, false, true), ReadXMLUtil.decodeParam(hiddenValue, false, true));
    			}
    		}
    	
    }
    
    @Override
    public void endElement(String namespaceURI, String localName, String qName){
    	 // buf holds character data gathered since it was last cleared; each branch that uses it
    	 // clears it, so text does not spill into the next element's field.
    	 String str = buf.toString().trim();
    	 if ("body".equalsIgnoreCase(localName)){
    		 if(tagFeed != null){
    			 // The finished layout tree is attached only here, so the feed has no layout until
    			 // body closes.
    			 tagFeed.setLayout(baseLayout);
    		 }
    	 }else if (LAYOUT_NODE.equalsIgnoreCase(localName)) {
    		  // Worked example: body > layout A > layout B. At B's start map holds B→A; at B's end
    		  // A receives B and layout returns to A. At A's end baseLayout receives A, layout
    		  // becomes baseLayout and the check below then clears it to null.
    		  FormLayout f = map.get(""+layout.hashCode());
    		  if(f != null){
    			  f.addItem(layout);
    		  }else{
    			  baseLayout.addItem(layout);
    		  }
    		  
    		  if(baseLayout.equals(layout)){
    		  
    		  }else{
    			  layout = f;
    		  }
    		  // Clearing layout when the parent is the root makes later tags fall back to baseLayout.
    		  if(baseLayout == layout){
    			  layout  = null;
    		  }
    	  }else if(GROUP_NODE.equalsIgnoreCase(localName)){
    		  groupIsBegin = Boolean.FALSE;
    		  // A group is kept only if a tag is open, and it is attached when the group closes,
    		  // after its items were added.
    		  if (tag != null){
    			  tag.addGroup(group);
    		  }
 		 }else if ("item".equalsIgnoreCase(localName)){
 			item.setText(str);
     		buf.setLength(0);
     		// Items inside an open group go to that group; other items go to the current tag, or
     		// are dropped when there is no tag.
     		if(group != null && groupIsBegin){
     			if(group != null){
     			group.addItem(item);
     			}
     		}else{
	     		if(tag != null){
	     			tag.addItems(item);
	     		}
     		}
 		 }else if (TAG_NODE.equalsIgnoreCase(localName)) {
    		 // A tag goes to the innermost open layout, or to the root when layout is null.
    		 if(layout != null){
    			 layout.addItem(tag);
    		 }else{
    			 baseLayout.addItem(tag);
    		 }
    	 }else if (MENU_NODE.equalsIgnoreCase(localName)) {
    		 // The menu's own fields come from the mid, mtitle, morder, mproxyurl and mparams
    		 // elements that close before it; here it receives the hidden map and joins the
    		 // current tag.
    		 menuItem.setHiddenParams(hiddenParams);
    		 tag.addMenuItem(menuItem);
    	 }else if (CMENU_NODE.equalsIgnoreCase(localName)) {
    	 	 // The context menu's fields come from the cm-prefixed elements that close before it.
    	 	 tag.addCMenuItem(cMenuItem);
    	 }
         else if(localName.equalsIgnoreCase("id")){
        		// The text-valued child elements from here on write into the most recently started
        		// item, so each one expects item to be non-null.
        		item.setId(str);
        		buf.setLength(0);
        	}
        else if(localName.equalsIgnoreCase("name")){
       		item.setName(str);
       		buf.setLength(0);
       	}
         else if(localName.equalsIgnoreCase("url")){
       		item.setUrl(str);
       		buf.setLength(0);
       	}
         else if(localName.equalsIgnoreCase("proxyUrl")){
        		item.setProxyUrl(str);
        		buf.setLength(0);
        	}
        else if(localName.equalsIgnoreCase("summary")){
       		item.setSummary(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("date")){
       		item.setDate(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("status")){
       		item.setStatus(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("mid")){
       		// The m-prefixed elements fill the menu item opened at the last menu start.
       		menuItem.setmId(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("mtitle")){
       		menuItem.setmTitle(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("morder")){
       		menuItem.setmOrder(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("mproxyurl")){
       		menuItem.setmProxyUrl(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("mparams")){
       		menuItem.setmParams(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("cmid")){
    		// The cm-prefixed elements fill the context-menu item in the same way.
    		cMenuItem.setmId(str);
    		buf.setLength(0);
    	}
        else if(localName.equalsIgnoreCase("cmtitle")){
       		cMenuItem.setmTitle(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("cmorder")){
       		cMenuItem.setmOrder(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("cmproxyurl")){
       		cMenuItem.setmProxyUrl(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("cmparams")){
       		cMenuItem.setmParams(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("icon")){
       		item.setIcon(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("subname")){
       		item.setSubname(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("type")){
       		item.setType(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("imgtype")){
       		item.setImgtype(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("address")){
       		item.setAddress(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("size")){
       		item.setSize(str);
       		buf.setLength(0);
       	}
        else if(localName.equalsIgnoreCase("waititems")){
       		item.setWaititems(str);
       		buf.setLength(0);
       	}
	else if(localName.equalsIgnoreCase("upnum")){
    		item.setUpnum(str);
    		buf.setLength(0);
    	}
	else if(localName.equalsIgnoreCase("downnum")){
    		item.setDownnum(str);
    		buf.setLength(0);
    	}
	else if(localName.equalsIgnoreCase("follow")){
    		item.setFollow(str);
    		buf.setLength(0);
    	}
	else if(localName.equalsIgnoreCase("upurl")){
    		item.setUpurl(str);
    		buf.setLength(0);
    	}
	else if(localName.equalsIgnoreCase("downurl")){
    		item.setDownurl(str);
    		buf.setLength(0);
    	}
	else if(localName.equalsIgnoreCase("img")){
    		item.setImg(str);
    		buf.setLength(0);
    	}
	else if(localName.equalsIgnoreCase("submit")){
    		item.setSubmit(str);
    		buf.setLength(0);
    	}
	else if(localName.equalsIgnoreCase("weburl")){
   		item.setWeburl(str);
   		buf.setLength(0);
   	}
	else if(localName.equalsIgnoreCase("servicelist")){
    		item.setServicelist(str);
    		buf.setLength(0);
    	}
    else if(localName.equalsIgnoreCase("serviceView")){
			item.setServiceView(str);
			buf.setLength(0);
		}
         else{
        	// Any other element just discards the collected text.
        	buf.setLength(0);
        }
    }
    
}
