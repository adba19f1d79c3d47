/*
 * Turns a location point element into a LocationItemTag by parsing a distance relation, an offset
 * and a point into a LocationItemAttr. Only the distance key of the relation list is used, and the
 * point supplies longitude, latitude and an optional coordinate label.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.location.LocationItemAttr;
import com.gartatra.view.Item;
import com.gartatra.view.LocationItemTag;

/**
 * 地理位置点
 * 
 */
public class LocationItemAction extends Action {
	// 属性常量
	private static final String PROPERTY_RELATION = "relation";
	private static final String PROPERTY_OFFSET = "offset";
	private static final String PROPERTY_POINT = "point";
	// 切割符
	private static final String SPLIT_COMMA = ",";
	private static final String SPLIT_COLON = ":";
	// 关联类型
	private static final String TYPE_DISTANCE = "distance";

	@Override
	protected Item doBegin(XMLElement element, ActivityContext ac) {
		String relation = element.attributeValue(PROPERTY_RELATION);
		String offset = element.attributeValue(PROPERTY_OFFSET);
		String point = element.attributeValue(PROPERTY_POINT);

		String tagId = null;
		String type = null;
		Double lng = null;
		Double lat = null;
		String coor = null;

		// 解析关联关系
		String[] relationArray = relation.split(SPLIT_COMMA);
		for (String temp : relationArray) {
			String[] temps = temp.split(SPLIT_COLON);
			if (temps != null && temps.length == 2) {
				String relationKey = temps[0].trim();
				String relationId = temps[1].trim();
				if (TYPE_DISTANCE.equals(relationKey)) {
					tagId = relationId;
					type = TYPE_DISTANCE;
				}
			}
		}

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

		LocationItemAttr locationItemAttr = new LocationItemAttr();
		locationItemAttr.setTagId(tagId);
		locationItemAttr.setType(type);
		// offset must be a numeric string, because Double.valueOf throws on a missing or
		// non-numeric value.
		locationItemAttr.setOffset(Double.valueOf(offset));
		locationItemAttr.setLng(lng);
		locationItemAttr.setLat(lat);
		locationItemAttr.setCoor(coor);

		LocationItemTag locationItemTag = new LocationItemTag(ac,
				locationItemAttr);
		return locationItemTag;
	}
}
