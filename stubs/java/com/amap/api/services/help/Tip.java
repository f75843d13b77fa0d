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

    /** A tip without a point, such as a bus line or a category. */
    Tip(String name, String district) {
        mName = name;
        mDistrict = district;
        mPoint = null;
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
