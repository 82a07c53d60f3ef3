// Stand-in for AMap Location SDK 1.x (com.amap.api.location), which is not served: the listener
// that receives the fixes of LocationManagerProxy.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
