/*
 * Starts a location task when drawn and writes each fix into other tags looked up by id in the
 * activity context. draw picks GpsTask, MultiGpsTask with a delay, or BDGpsTask from the type
 * attribute and starts it with a LocationHandlerImpl, whose execute writes the coordinates, time,
 * coordinate type, source and address. Child LocationItemTags add their attrs to locationAttr, and
 * for each distance-type attr the distance from the fix to its point is written out. Resume
 * restarts the task and destroy stops it.
 */
package com.gartatra.view;

import android.view.ViewGroup;
import android.widget.Toast;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.location.BDGpsTask;
import com.gartatra.location.GpsTask;
import com.gartatra.location.LocationAttr;
import com.gartatra.location.LocationHandler;
import com.gartatra.location.LocationItemAttr;
import com.gartatra.location.LocationPoint;
import com.gartatra.location.LocationTask;
import com.gartatra.location.LocationUtil;
import com.gartatra.location.MultiGpsTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;

public class LocationTag extends Tag implements Container<Item> {
	
	private List<Item> items = new ArrayList<Item>();
	
	private LocationAttr locationAttr;
	
	private LocationTask locationTask;
	
	private ActivityContext activityContext;

	public LocationTag(ActivityContext activityContext, LocationAttr locationAttr) {
		super(activityContext);
		this.activityContext = activityContext;
		this.locationAttr = locationAttr;
		
		this.activityContext.addResumeListener(new ResumeListenerImpl());
		// The resume and destroy listeners use locationTask, which is assigned only in draw.
		this.activityContext.addDestroyListener(new DestroyListenerImpl());
	}
	
	@Override
	public void scriptSet(Object object) {
		
	}
	
	@Override
	public void draw(ActivityBase context, ViewGroup group,int w) {
		LocationHandlerImpl locationHandler = new LocationHandlerImpl(context, this.locationAttr);
		// 定位方式：Gps 系统定位，MultiGps 系统定位延迟后改用百度定位，其余百度定位
		if ("Gps".equalsIgnoreCase(locationAttr.getType())) {
			this.locationTask = new GpsTask(context, locationHandler);
		} else if ("MultiGps".equalsIgnoreCase(locationAttr.getType())) {
			// The delay attribute goes through NumberUtils.toLong, so a missing or non-numeric
			// value becomes 0.
			this.locationTask = new MultiGpsTask(context, locationHandler, NumberUtils.toLong(locationAttr.getDelay()));
		} else {
			this.locationTask = new BDGpsTask(context, locationHandler);
		}
		if(this.locationTask != null){
			this.locationTask.start(true);
		}
	}

	@Override
	public void addItem(Item item) {
		// Every child is kept; only LocationItemTags also feed their attr into locationAttr.
		items.add(item);
		item.setParent(this);
		
		if(item instanceof LocationItemTag){
			List<LocationItemAttr> itemAttrList = this.locationAttr.getItemAttrList();
			// A null attr list is replaced by a new one and stored back, so the first item creates
			// the list.
			if(itemAttrList == null){
				itemAttrList = new ArrayList<LocationItemAttr>();
			}
			itemAttrList.add(((LocationItemTag)item).getItemAttr());
			this.locationAttr.setItemAttrList(itemAttrList);
		}
	}

	@Override
	public String toPrintString() {
		return "";
	}

	@Override
	public String toPrintTitle() {
		return "";
	}

	@Override
	public boolean compareValue() {
		return false;
	}

	private class LocationHandlerImpl implements LocationHandler {
		
		private ActivityBase context;
		
		private LocationAttr locationAttr;
		
		public LocationHandlerImpl(ActivityBase context, LocationAttr locationAttr){
			this.context = context;
			this.locationAttr = locationAttr;
		}
		
		/**
		 * The value is set only when tagId is non-null and maps to a Tag in the activity context;
		 * otherwise that field is skipped without notice.
		 */
		private void viewText(String tagId, String value){
			Object tag = null;
			if(tagId != null){
				tag = this.context.getContext().getObject(tagId);
			}
			if(tag != null && tag instanceof Tag){
				((Tag)tag).setValue(value);
			}
		}

		@Override
		public void execute(boolean exception, LocationPoint errLocationPoint) {
			try{
				boolean flag = exception;
				// A true exception flag jumps to the catch block, so a failed fix shows the same
				// toast as any error raised while writing the fields.
				if(flag) throw new Exception();
				
				LocationPoint locationPoint = errLocationPoint;
				// A null point or attr writes nothing and shows no toast.
				if(this.locationAttr != null && locationPoint != null){
					//经度
					viewText(this.locationAttr.getLngTagId(), String.valueOf(locationPoint.getLng()));
					//纬度
					viewText(this.locationAttr.getLatTagId(), String.valueOf(locationPoint.getLat()));
					//时间
					viewText(this.locationAttr.getTimeTagId(), locationPoint.getTime());
					//坐标类型
					viewText(this.locationAttr.getCoorTagId(), locationPoint.getCoor());
					//来源
					viewText(this.locationAttr.getFromTagId(), locationPoint.getFrom());
					
					//地址
					viewText(this.locationAttr.getAddressTagId(), locationPoint.getAddress());

					//距离
					List<LocationItemAttr> itemAttrList = this.locationAttr.getItemAttrList();
					if(itemAttrList != null){
						for(LocationItemAttr itemAttr : itemAttrList){
							if("distance".equals(itemAttr.getType()) ){
								double sLng = locationPoint.getLng();
								double sLat = locationPoint.getLat();
								double tLng = itemAttr.getLng();
								double tLat = itemAttr.getLat();
								double distance = LocationUtil.getDistance(sLng, sLat, tLng, tLat);
								double distanceOffset = itemAttr.getOffset();
								// The offset is subtracted and the result clamped at zero.
								// Example: distance 1234.567 with offset 34.5 gives 1200.067;
								// Math.round(120006.7) is 120007, and long division by 100 shows
								// 1200, so the fraction is dropped.
								if(distance - distanceOffset > 0){
									distance = distance - distanceOffset;
								}else{
									distance = 0;
								}
								long remainder = Math.round(distance*100);
								viewText(itemAttr.getTagId(), String.valueOf(remainder/100));
							}
						}
					}
				}
			}catch(Exception e){
				Toast.makeText(context, "无法获取定位信息", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private class ResumeListenerImpl implements ActivityContext.ResumeListener {

		@Override
		public void onResume() {
			// Each resume restarts the location task (none before draw).
			if (locationTask != null) {
				locationTask.start(true);
			}
		}
		
	}
	
	private class DestroyListenerImpl implements ActivityContext.DestroyListener {

		@Override
		public void onDestroy() {
			// locationTask is null until draw has run, so a destroy before drawing stops nothing.
			if (locationTask != null) {
				locationTask.stop();
			}
		}
		
	}
	
}
