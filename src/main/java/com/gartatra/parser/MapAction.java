/*
 * Turns a map element into a MapTag configured by a MapAttr. The MapAttr holds the map type,
 * whether a location overlay is shown, and an optional center point parsed from a comma-separated
 * longitude, latitude and coordinate label.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.map.MapAttr;
import com.gartatra.view.Item;
import com.gartatra.view.MapTag;

/**
 * 地图
 * 
 */
public class MapAction extends Action {
	// 属性常量
	private static final String PROPERTY_TYPE = "type";
	private static final String PROPERTY_HASLOCATIONOVERLAY = "hasLocationOverlay";
	private static final String PROPERTY_CENTERPOINT = "centerPoint";
	// 切割符
	private static final String SPLIT_COMMA = ",";

	@Override
	protected Item doBegin(XMLElement element, ActivityContext ac) {
		String type = element.attributeValue(PROPERTY_TYPE);
		// Boolean.valueOf is true only for "true" in any letter case, and a missing attribute
		// gives false.
		Boolean hasLocationOverlay = Boolean.valueOf(element
				.attributeValue(PROPERTY_HASLOCATIONOVERLAY));
		String centerPoint = element.attributeValue(PROPERTY_CENTERPOINT);

		Double centerLng = null;
		Double centerLat = null;
		String centerCoor = null;

		// 解析坐标
		if (centerPoint != null) {
			String[] centerPointArray = centerPoint.split(SPLIT_COMMA);
			if (centerPointArray.length == 3) {
				centerLng = Double.valueOf(centerPointArray[0].trim());
				centerLat = Double.valueOf(centerPointArray[1].trim());
				centerCoor = centerPointArray[2].trim();
			}
			if (centerPointArray.length == 2) {
				centerLng = Double.valueOf(centerPointArray[0].trim());
				centerLat = Double.valueOf(centerPointArray[1].trim());
				centerCoor = "";
			}
		}

		MapAttr mapAttr = new MapAttr();
		mapAttr.setType(type);
		mapAttr.setHasLocationOverlay(hasLocationOverlay);
		mapAttr.setCenterLng(centerLng);
		mapAttr.setCenterLat(centerLat);
		mapAttr.setCenterCoor(centerCoor);

		MapTag mapTag = new MapTag(ac, mapAttr);
		return mapTag;
	}
}
