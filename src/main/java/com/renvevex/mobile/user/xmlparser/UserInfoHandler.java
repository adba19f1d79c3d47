/*
 * SAX handler that builds one UserInfoFeed from a userinfo element. startElement creates the feed
 * when a userinfo tag opens. endElement passes the trimmed text held in the inherited buf to the
 * setter that matches each child tag, then empties buf. getFeed returns whichever feed was built
 * last.
 */
package com.renvevex.mobile.user.xmlparser;

import com.renvevex.mobile.xml.BaseFeed;
import com.renvevex.mobile.xml.BaseHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UserInfoHandler extends BaseHandler {
	
	private static final String USERINFO_NODE = "userinfo";
	/**
	 * Null until the first userinfo start tag. A later userinfo tag replaces it, so only the last
	 * one is returned.
	 */
	private UserInfoFeed userInfoFeed;
	
	@Override
	public BaseFeed getFeed(){
		return userInfoFeed;
	}
	
	/*接收元素开始的通知*/
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Tag names are compared ignoring case, so a tag spelled UserInfo also starts a new feed.
		if (USERINFO_NODE.equalsIgnoreCase(localName)) {
			userInfoFeed = new UserInfoFeed();
		}
	}
	
	/*接收元素结尾的通知*/
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {	
		// The buffer is read before the tag is checked; for example, the text '  42  ' becomes
		// '42'.
		String tempString = buf.toString().trim();
		// A child field tag must come after a userinfo start tag, because userInfoFeed is created
		// only there and would otherwise still be null.
		if (!USERINFO_NODE.equalsIgnoreCase(localName)) {
			if (localName.equalsIgnoreCase("id")) {
				userInfoFeed.setId(tempString);
                // Emptying buf after each stored field means the next field starts from an empty
                // buffer.
                buf.setLength(0);
			}else if (localName.equalsIgnoreCase("url")) {
				userInfoFeed.setUrl(tempString);
                buf.setLength(0);
			}else if (localName.equalsIgnoreCase("name")) {
				userInfoFeed.setName(tempString);
                buf.setLength(0);
			}else if (localName.equalsIgnoreCase("dept")) {
				userInfoFeed.setDept(tempString);
                buf.setLength(0);
			}else if (localName.equalsIgnoreCase("imgUrl")) {
				userInfoFeed.setImgUrl(tempString);
                buf.setLength(0);
			}else if (localName.equalsIgnoreCase("logName")) {
				userInfoFeed.setLogName(tempString);
                buf.setLength(0);
			}else if (localName.equalsIgnoreCase("realName")) {
				userInfoFeed.setRealName(tempString);
                buf.setLength(0);
			}else if (localName.equalsIgnoreCase("nickName")) {
				userInfoFeed.setNickName(tempString);
                buf.setLength(0);
			}else if (localName.equalsIgnoreCase("sex")) {
				userInfoFeed.setSex(tempString);
                buf.setLength(0);
			}else if (localName.equalsIgnoreCase("abbreviations")) {
				userInfoFeed.setAbbreviations(tempString);
                buf.setLength(0);
			}else if (localName.equalsIgnoreCase("pinyin")) {
				userInfoFeed.setPinyin(tempString);
                buf.setLength(0);
			}else if (localName.equalsIgnoreCase("mobilePhone")) {
				userInfoFeed.setMobilePhone(tempString);
                buf.setLength(0);
			}else if (localName.equalsIgnoreCase("homeTel")) {
				userInfoFeed.setHomeTel(tempString);
                buf.setLength(0);
			}else if (localName.equalsIgnoreCase("officeTel")) {
				userInfoFeed.setOfficeTel(tempString);
                buf.setLength(0);
			}else if (localName.equalsIgnoreCase("mail")) {
				userInfoFeed.setMail(tempString);
                buf.setLength(0);
			}else if (localName.equalsIgnoreCase("industryType")) {
				userInfoFeed.setIndustryType(tempString);
                buf.setLength(0);
			}
		}
	}

}
