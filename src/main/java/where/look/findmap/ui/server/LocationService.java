/*
 * Runs as a started service that asks the system LocationManager for GPS and network fixes and
 * reports each fix to the server. onStartCommand checks location permission and registers the
 * listener once. Each fix starts a thread that skips reporting when no phone is stored. Otherwise
 * the thread turns the coordinates into an address with Geocoder and sends the address and
 * coordinates through DateCommectAPI. onDestroy removes the listener.
 */
package where.look.findmap.ui.server;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import where.look.findmap.Listener.OnAddResultOninterface;
import where.look.findmap.widget.DateCommectAPI;
import where.look.findmap.widget.LogUtil;
import where.look.findmap.widget.XPreferenceUtil;

/**
 * 位置上报：监听系统定位，每次定位转成地址后为已登录的用户上报。
 */
public class LocationService extends Service {

    /** 最短间隔 60 秒 */
    private static final long MIN_TIME = 60 * 1000;
    /** 最短距离 50 米 */
    private static final float MIN_DISTANCE = 50;

    /**
     * Null until the first start with permission; it also marks that updates are registered.
     */
    private LocationManager mLocationManager;

    /**
     * Held in a field so the same instance can be passed to removeUpdates in onDestroy.
     */
    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location.getLatitude(), location.getLongitude());
        }

        // The provider and status callbacks are empty, so provider changes do not affect
        // reporting.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without permission the service stops itself, and START_NOT_STICKY keeps the system from
        // restarting it.
        if (!hasPermission()) {
            LogUtil.d("没有定位权限，停止位置上报");
            stopSelf();
            return START_NOT_STICKY;
        }
        // 只注册一次，重复启动服务时不再注册
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Providers missing on the device are skipped. When both exist, each delivers fixes
            // under its own 60 s and 50 m limits, so reports can come from GPS and from network
            // separately.
            List<String> providers = mLocationManager.getAllProviders();
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (providers.contains(provider)) {
                    // Callbacks arrive on the main looper, which is why report moves the blocking
                    // work to a separate thread.
                    mLocationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, mListener, Looper.getMainLooper());
                }
            }
        }
        // START_STICKY asks the system to recreate the service if it is killed. A new instance
        // starts with a null manager, so it registers again.
        return START_STICKY;
    }

    private boolean hasPermission() {
        // Either fine or coarse location permission is enough.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 已登录时上报；地址解析会阻塞，放到子线程里做
     */
    private void report(double latitude, double longitude) {
        // Each fix gets its own thread, so slow geocoding for one fix does not delay the next.
        new Thread(() -> {
            // 未登录不上报
            String phone = (String) XPreferenceUtil.getPreference(this, "user_phone", "");
            // An empty stored phone means no user is logged in; no geocoding or network call is
            // made.
            if (phone.length() == 0) {
                return;
            }
            // When geocoding fails, the "lat,lng" text is used instead, so a report is still sent.
            String address = getAddress(this, latitude, longitude);
            DateCommectAPI.sendlocation(this, address, String.valueOf(latitude), String.valueOf(longitude), new OnAddResultOninterface() {
                @Override
                public void success() {
                    LogUtil.d("位置已上报：" + address);
                }

                @Override
                public void fail() {
                    LogUtil.e("位置上报失败：" + address);
                }
            });
        }).start();
    }

    /**
     * 用 Geocoder 把经纬度转成地址（阻塞调用，勿在主线程）；查不到时返回 "纬度,经度"。
     */
    public static String getAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            // getMaxAddressLineIndex is -1 when the address has no lines; that case falls through
            // to the coordinate string.
            if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) {
                return list.get(0).getAddressLine(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException covers latitude or longitude out of range. Both kinds of
            // failure end with the coordinate string.
            LogUtil.e("地址解析失败：" + e.getMessage());
        }
        // Example: 31.2 and 121.5 with no geocoder result give "31.2,121.5".
        return latitude + "," + longitude;
    }

    @Override
    public void onDestroy() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mListener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started; binding is not supported.
        return null;
    }
}
