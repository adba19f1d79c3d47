/*
 * Turns a location element into a LocationTag backed by a LocationAttr. The LocationAttr holds the
 * type and delay strings and the ids of related tags named in the relation attribute. That
 * attribute is a comma-separated list of key:id pairs, and each recognised key sets one related
 * tag id.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.location.LocationAttr;
import com.gartatra.view.Item;
import com.gartatra.view.LocationTag;

/**
 * 地理位置
 */
public class LocationAction extends Action {
	// 属性常量
	private static final String PROPERTY_TYPE = "type";
	private static final String PROPERTY_RELATION = "relation";
	private static final String PROPERTY_DELAY = "delay";
	// 切割符
	private static final String SPLIT_COMMA = ",";
	private static final String SPLIT_COLON = ":";
	// 关联类型
	private static final String RELATION_LNG = "lng";
	private static final String RELATION_LAT = "lat";
	private static final String RELATION_TIME = "time";
	private static final String RELATION_COOR = "coor";
	private static final String RELATION_FROM = "from";
	private static final String RELATION_ADDRESS = "address";

	@Override
	protected Item doBegin(XMLElement element, ActivityContext ac) {
		String type = element.attributeValue(PROPERTY_TYPE);
		String delay = element.attributeValue(PROPERTY_DELAY);
		String relation = element.attributeValue(PROPERTY_RELATION);

		LocationAttr locationAttr = new LocationAttr();
		locationAttr.setType(type);
		locationAttr.setDelay(delay);

		// 解析关联关系
		String[] relationArray = relation.split(SPLIT_COMMA);
		for (String temp : relationArray) {
			String[] temps = temp.split(SPLIT_COLON);
			// Entries without exactly one colon, such as "time" or "a:b:c", are skipped; keys and
			// ids are trimmed, so " lat:b" sets the lat tag id to "b".
			if (temps != null && temps.length == 2) {
				String relationKey = temps[0].trim();
				String relationId = temps[1].trim();
				// Keys are compared case-sensitively, unknown keys are ignored, and a repeated key
				// keeps the last id.
				if (RELATION_LNG.equals(relationKey)) {
					locationAttr.setLngTagId(relationId);
				}
				if (RELATION_LAT.equals(relationKey)) {
					locationAttr.setLatTagId(relationId);
				}
				if (RELATION_TIME.equals(relationKey)) {
					locationAttr.setTimeTagId(relationId);
				}
				if (RELATION_COOR.equals(relationKey)) {
					locationAttr.setCoorTagId(relationId);
				}
				if (RELATION_FROM.equals(relationKey)) {
					locationAttr.setFromTagId(relationId);
				}
				if (RELATION_ADDRESS.equals(relationKey)) {
					locationAttr.setAddressTagId(relationId);
				}
			}
		}

		LocationTag locationTag = new LocationTag(ac, locationAttr);
		return locationTag;
	}
}
