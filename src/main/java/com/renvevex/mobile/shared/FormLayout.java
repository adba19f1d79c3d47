/*
 * Holds an ordered set of form children, which FormHandler fills with FormTag entries and nested
 * FormLayout entries, together with the layout's type, width, height and align values read from
 * XML. addItem appends a child and bumps the inherited itemCount. getItems sorts the list in place
 * with ComparatorFormItem on every call and returns the live list, so callers see and can change
 * the stored order.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.comparator.ComparatorFormItem;
import com.renvevex.mobile.utils.ReadXMLUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public final class FormLayout  extends BaseFormItem implements Serializable{
	
	/**
	 * Layout type values; FormHandler gives the root layout TYPE_VERTICAL.
	 */
	public static final String  TYPE_TABLE       = "table";
	public static final String  TYPE_HORIZONTAL  = "horizontal";
	public static final String  TYPE_VERTICAL 	  = "vertical";
	public static final String  TYPE_FRAME      = "frame";
	
	private static final long serialVersionUID = -4383928962607112177L;
	/**
	 * 存放标签节点
	 */
   private List<BaseFormItem>  item  = new Vector<BaseFormItem>(0);
   
   private String type;
   
   private String width;
   
   private String height;
   
   private String align;
   
   public String toString(){
	   return "type:"+type+",width:"+width+",height:"+height;
   }
   
	/**
	 * Returns the inherited itemCount after incrementing it.
	 */
	public int addItem(BaseFormItem formItem) {
		item.add(formItem);
        itemCount++;
		return itemCount;
	}
	
	public List<BaseFormItem> getItems() {
       	// Sorting runs on each read and reorders the stored list itself.
       	Collections.sort(item, new ComparatorFormItem());
		return item;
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
		// Each setter passes its value through decodeParam before storing it.
		this.type = ReadXMLUtil.decodeParam(type, false, true);
	}
	/**
	 * @return the width
	 */
	public String getWidth() {
		return width;
	}
	/**
	 * @param width the width to set
	 */
	public void setWidth(String width) {
		this.width = ReadXMLUtil.decodeParam(width, false, true);
	}
	/**
	 * @return the height
	 */
	public String getHeight() {
		return height;
	}
	/**
	 * @param height the height to set
	 */
	public void setHeight(String height) {
		this.height = ReadXMLUtil.decodeParam(height, false, true);
	}
	
	public String getAlign() {
		return align;
	}
	
	public void setAlign(String align) {
		this.align = ReadXMLUtil.decodeParam(align, false, true);
	}
	
	
}
