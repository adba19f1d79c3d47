/*
 * Turns a map overlay element into a MapItemTag. Its MapItemAttr holds the overlay type, the
 * content text and a point parsed into longitude, latitude and a coordinate label.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.map.MapItemAttr;
import com.gartatra.view.Item;
import com.gartatra.view.MapItemTag;

/**
 * 地图覆盖物
 * 
 */
public class MapItemAction extends Action {
	// 属性常量
	private static final String PROPERTY_TYPE = "type";
	private static final String PROPERTY_POINT = "point";
	private static final String PROPERTY_CONTENT = "content";
	// 切割符
	private static final String SPLIT_COMMA = ",";

	@Override
	protected Item doBegin(XMLElement element, ActivityContext ac) {
		String type = element.attributeValue(PROPERTY_TYPE);
		String point = element.attributeValue(PROPERTY_POINT);
		String content = element.attributeValue(PROPERTY_CONTENT);

		Double lng = null;
		Double lat = null;
		String coor = null;

		// 解析坐标
		String[] pointArray = point.split(SPLIT_COMMA);
		if (pointArray.length == 3) {
			lng = Double.valueOf(pointArray[0].trim());
			lat = Double.valueOf(pointArray[1].trim());
			coor = pointArray[2].trim();
		}
		if (pointArray.length == 2) {
			lng = Double.valueOf(pointArray[0].trim());
			lat = Double.valueOf(pointArray[1].trim());
			coor = "";
		}

		MapItemAttr mapItemAttr = new MapItemAttr();
		mapItemAttr.setType(type);
		mapItemAttr.setLng(lng);
		mapItemAttr.setLat(lat);
		mapItemAttr.setCoor(coor);
		mapItemAttr.setContent(content);

		MapItemTag mapItemTag = new MapItemTag(ac, mapItemAttr);
		return mapItemTag;
	}
}
