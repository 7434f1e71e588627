/*
 * Serves the two location commands from JsBridge. sendLocationInfo takes the TencentLocation
 * returned by LocationUtils.getInstance().getLocation() and posts it as JSON in a what=200
 * message. openMap starts NavMapActivity with the coordinates and address as extras. Neither
 * returns anything to its caller; the page learns a location result only through the handler
 * message.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.activities.NavMapActivity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkLocationEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.tencent.map.geolocation.TencentLocation;

public class JsLocationHandler {
	private Handler handler;
	private Activity activity;

	public JsLocationHandler(Activity activity, Handler messageHandler) {
		this.activity = activity;
		this.handler = messageHandler;
	}

	/**
	 * 获取定位信息并返回js
	 */
	public void sendLocationInfo() {
		TencentLocation location = LocationUtils.getInstance().getLocation();
		JsSdkEntity<JsSdkLocationEntity> entity = new JsSdkEntity<>();
		entity.setMethod("locationGetInfo");
		JsSdkLocationEntity locationResult = new JsSdkLocationEntity();
		// With no location the page gets state false and no data.
		if (location == null) {
			locationResult.setState(false);
		} else {
			locationResult.setState(true);
			JsSdkLocationEntity.JSLocation result = new JsSdkLocationEntity.JSLocation();
			result.setLatitude(location.getLatitude());
			result.setLongitude(location.getLongitude());
			result.setCountry(location.getNation());
			result.setArea(location.getDistrict());
			result.setCity(location.getCity());
			// The address joins every component from nation down to street number with no
			// separator, so its format depends on the component strings themselves.
			result.setAddress(location.getNation() + location.getProvince() + location.getCity() + location.getDistrict() + location.getTown() + location.getVillage() + location.getStreet() + location.getStreetNo());
			locationResult.setData(result);
		}
		entity.setData(locationResult);
		try {
			String jsonString = FastJsonTools.createJsonString(entity);
			Message msg = handler.obtainMessage();
			msg.what = 200;
			msg.obj = jsonString;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开地图
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 * @param name
	 *            地址
	 */
	public void openMap(double latitude, double longitude, String name) {
		Intent intent = new Intent(activity, NavMapActivity.class);
		// JsBridge.openMap parses longitude first but passes latitude first, so these extras
		// receive the matching values.
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		intent.putExtra("address", name);
		activity.startActivity(intent);
		AnimationUtil.setActivityAnimation(activity, 0);
	}
}
