// Stand-in for AMap's search SDK (not served by the registry): one place suggested for the typed text.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {

    private final String mName;
    private final String mDistrict;
    private final LatLonPoint mPoint;

    Tip(String name, String district, double latitude, double longitude) {
        mName = name;
        mDistrict = district;
        mPoint = new LatLonPoint(latitude, longitude);
    }

    public String getName() {
        return mName;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }

    @Override
    public String toString() {
        return mName + " " + mDistrict + " " + mPoint;
    }
}
