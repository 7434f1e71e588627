// Stand-in for Tencent Location SDK's com.tencent.map.geolocation.TencentLocation: a fix with its address parts
// ("" for a part that is not known).
package com.tencent.map.geolocation;

public interface TencentLocation {
    double getLatitude();

    double getLongitude();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getTown();

    String getVillage();

    String getStreet();

    String getStreetNo();
}
