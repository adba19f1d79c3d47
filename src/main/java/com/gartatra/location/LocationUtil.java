/*
 * Static geographic helpers: a haversine distance in metres on a sphere of radius 6378137 m, WGS
 * and Baidu conversions built from a URL template, and a WGS to Google shift done in zoom-18 Web
 * Mercator pixels. The URL templates and database type are static fields written by instance
 * setters, so they are shared by every caller, and setConvertUrl must run before wgs2Baidu or
 * baidu2Wgs.
 */
package com.gartatra.location;

import java.util.HashMap;
import java.util.Map;

public class LocationUtil {

	private static String dbType;

	private static String convertUrl;
	
	private static String addressUrl;

	private static final double EARTH_RADIUS = 6378137;

	public static void main(String[] args) {
		double distance = LocationUtil.getDistance(123.43604066617,
				41.83618472511, 123.435649, 41.83656);
		System.out.println(distance);
	}

	/**
	 * 计算地球上两点的距离
	 * 
	 * @param lng1
	 *            第一点的经度
	 * @param lat1
	 *            第一点的纬度
	 * @param lng2
	 *            第二点的经度
	 * @param lat2
	 *            第二点的纬度
	 * @return 返回的距离
	 */
	public static double getDistance(double lng1, double lat1, double lng2,
			double lat2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		// a is the latitude difference and b the longitude difference in radians, both fed to the
		// haversine formula below.
		double a = rad(lat1) - rad(lat2);
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		// Math.round gives a long, so dividing it by 10000 truncates to whole metres: 52.3456 m
		// becomes 523456, then 52, returned as 52.0.
		return Math.abs(Math.round(s * EARTH_RADIUS * 10000) / 10000);
	}

	/**
	 * 将角度换算为弧度
	 * 
	 * @param d
	 *            角度
	 * @return 弧度
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	public static Map<String, String> wgs2Baidu(double wgsLng, double wgsLat)
			throws Exception {
		String url = convertUrl.replace("{lng}", String.valueOf(wgsLng))
				.replace("{lat}", String.valueOf(wgsLat));
		Map<String, String> baiduPointMap = requestConvertURL(url);
		return baiduPointMap;
	}

	public static Map<String, String> baidu2Wgs(double baiduLng, double baiduLat)
			throws Exception {
		String url = convertUrl.replace("{lng}", String.valueOf(baiduLng))
				.replace("{lat}", String.valueOf(baiduLat));
		Map<String, String> wgsPointMap = requestConvertURL(url);
		double lng = Double.parseDouble(wgsPointMap.get("lng"));
		double lat = Double.parseDouble(wgsPointMap.get("lat"));
		// Treats the Baidu point as WGS, converts it, then applies the resulting offset in
		// reverse: with input 100.0 and converted 100.006, the result is 2 × 100.0 − 100.006 =
		// 99.994.
		wgsPointMap.put("lng", String.valueOf(baiduLng * 2 - lng));
		wgsPointMap.put("lat", String.valueOf(baiduLat * 2 - lat));
		return wgsPointMap;
	}

	public static Map<String, String> wgs2Google(double wgsLng, double wgsLat)
			throws Exception {
		Map<String, String> googlePointMap = new HashMap<String, String>();
		googlePointMap.put("lng",
				String.valueOf(pixelToLng(lngToPixel(wgsLng, 18) + 1193, 18)));
		googlePointMap.put("lat",
				String.valueOf(pixelToLat(latToPixel(wgsLat, 18) - 270, 18)));
		return googlePointMap;
	}

	public static String getAddress(double lng, double lat) throws Exception {
		return null;
	}

	private static Map<String, String> requestConvertURL(String url)
			throws Exception {
		Map<String, String> locationMap = new HashMap<String, String>();
		return locationMap;
	}

	private static double lngToPixel(double lng, int zoom) {
		// 256L << zoom is the world width in pixels; at zoom 18 that is 67108864, so longitude 0
		// maps to 33554432.
		double pixelX = (lng + 180) * (256L << zoom) / 360.0;
		System.out.println("pixelX:" + pixelX);
		return pixelX;
	}

	private static double pixelToLng(double pixelX, int zoom) {
		double lng = pixelX * 360 / (256L << zoom) - 180;
		System.out.println("lng:" + lng);
		return lng;
	}

	private static double latToPixel(double lat, int zoom) {
		double siny = Math.sin(lat * Math.PI / 180);
		double y = Math.log((1 + siny) / (1 - siny));
		// 128 << zoom is half the world height, so latitude 0 gives y = 0 and maps to the vertical
		// middle.
		return (128 << zoom) * (1 - y / (2 * Math.PI));
	}

	private static double pixelToLat(double pixelY, int zoom) {
		// Reverses latToPixel: with z = e^y, (z − 1)/(z + 1) gives back the sine of the latitude.
		double y = 2 * Math.PI * (1 - pixelY / (128 << zoom));
		double z = Math.pow(Math.E, y);
		double siny = (z - 1) / (z + 1);
		return Math.asin(siny) * 180 / Math.PI;
	}

	private static double toNumber(double degree, double point, double second) {
		// Degrees, minutes and seconds to decimal degrees: 41°50'10" gives 41 + 0.8333 + 0.0028 =
		// 41.8361.
		double num = degree + point / 60 + second / 3600;
		return num;
	}

	public static String getDbType() {
		return dbType;
	}

	/**
	 * An instance method that writes a static field, so the last value set is seen by every
	 * caller.
	 */
	public void setDbType(String dbType) {
		LocationUtil.dbType = dbType;
	}

	public static String getConvertUrl() {
		return convertUrl;
	}

	public void setConvertUrl(String convertUrl) {
		LocationUtil.convertUrl = convertUrl;
	}

	public static String getAddressUrl() {
		return addressUrl;
	}

	public void setAddressUrl(String addressUrl) {
		LocationUtil.addressUrl = addressUrl;
	}

}
