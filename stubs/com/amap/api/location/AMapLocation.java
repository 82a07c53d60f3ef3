// Stand-in for AMap Location SDK 1.x (com.amap.api.location), which is not served: a position fix
// with the city and street address the SDK adds to an Android Location.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String city;
    private final String address;

    public AMapLocation(String provider, double latitude, double longitude, String city, String address) {
        super(provider);
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
        this.city = city;
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
