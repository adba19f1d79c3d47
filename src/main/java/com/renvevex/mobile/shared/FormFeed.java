package com.renvevex.mobile.shared;

import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.xml.BaseFeed;

import java.io.Serializable;

/**
 * Holds the attributes of the body element and the root layout. Paging values are kept as strings.
 */
public final class FormFeed extends BaseFeed implements Serializable {

	private static final long serialVersionUID = -8272571449186765212L;
	
	private FormLayout layout;
	
	private String type;
	
	private String background;
	
	private String totalItemCount;
	
	private String pagecount;
	
	private String page;

	/**
	 * @return the totalItemCount
	 */
	public String getTotalItemCount() {
		return totalItemCount;
	}

	/**
	 * @param totalItemCount the totalItemCount to set
	 */
	public void setTotalItemCount(String totalItemCount) {
		// Every setter here runs its value through decodeParam(value, false, true). Values that
		// FormHandler has already decoded are therefore decoded a second time.
		this.totalItemCount = ReadXMLUtil.decodeParam(totalItemCount, false, true);
	}

	
	/**
	 * @return the layout
	 */
	public FormLayout getLayout() {
		return layout;
	}

	/**
	 * @param layout the layout to set
	 */
	public void setLayout(FormLayout layout) {
		this.layout = layout;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = ReadXMLUtil.decodeParam(type, false, true);
	}
	
	/**
	 * @return the backGround
	 */
	public String getBackGround() {
		return background;
	}

	/**
	 * @param backGround the backGround to set
	 */
	public void setBackGround(String backGround) {
		this.background = ReadXMLUtil.decodeParam(backGround,false,true);
	}

	/**
	 * @return the page
	 */
	public String getPage() {
		return page;
	}

	/**
	 * @param page the page to set
	 */
	public void setPage(String page) {
		this.page = ReadXMLUtil.decodeParam(page,false,true);
	}

	/**
	 * @return the pagecount
	 */
	public String getPagecount() {
		return pagecount;
	}

	/**
	 * @param pagecount the pagecount to set
	 */
	public void setPagecount(String pagecount) {
		this.pagecount = ReadXMLUtil.decodeParam(pagecount, false, true);
	}

}
