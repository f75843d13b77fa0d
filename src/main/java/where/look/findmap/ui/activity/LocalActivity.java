/*
 * Lets the user pick a point, describe it and choose a radius, then reports the result by
 * broadcast. A point comes either from the edit-mode extras in initData or from the search screen
 * through onActivityResult. choosePoint stores it, shows the raw coordinates, then resolves an
 * address on a background thread. The description and radius are entered in a FloatLayout that is
 * added straight to the WindowManager once the window exists and removed in onDestroy. complete()
 * needs a chosen point; it packs the point with the caller's pass-through extras into a
 * package-scoped broadcast and finishes.
 */
package where.look.findmap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.local.wiki.R;

import where.look.findmap.Base.MyActivity;
import where.look.findmap.Listener.SeekbarChangeListener;
import where.look.findmap.ui.Float.FloatLayout;
import where.look.findmap.ui.server.LocationService;
import where.look.findmap.widget.SingleClick;

/**
 * 设置地点：搜索选择一个地点，底部浮层填写描述、选择范围，确定后把地点广播给 LocalFragment。
 *
 * 收到的参数：postion、type（1 顶部固定地点，2 新增自定义地点，3 修改自定义地点）、
 * ApiType（0 新增，1 修改）、id、de、status，修改时还有 latitude_r、longitude_r。
 */
public class LocalActivity extends MyActivity {

    /**
     * Request code that onActivityResult matches for the search screen.
     */
    private static final int REQUEST_SEARCH = 1001;

    private TextView local_back;
    private TextView local_search_btn;
    private FloatLayout floatLayout;

    /**
     * Last chosen point; complete() sends these values even if the address lookup has not finished
     * yet.
     */
    private double latitude;
    private double longitude;
    /** 选中地点的地址，未选择时为 null */
    private String address;
    /** 范围，单位米 */
    private int radius = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        local_back = findViewById(R.id.local_back);
        local_search_btn = findViewById(R.id.local_search_btn);
        setOnClickListener(local_back, local_search_btn);
    }

    @Override
    protected void initData() {
        // 修改已有地点时从原来的位置开始
        String lat = getIntent().getStringExtra("latitude_r");
        String lng = getIntent().getStringExtra("longitude_r");
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            try {
                // In edit mode the stored point is shown at once; a malformed number is only
                // logged, and the screen starts with no point chosen.
                choosePoint(Double.parseDouble(lat), Double.parseDouble(lng));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 浮层是独立窗口，要等本界面的窗口建好后才能加
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard keeps the float view from being added twice if this callback fires again.
        if (floatLayout != null) {
            return;
        }
        // The existing description is filled in; a missing extra becomes an empty string.
        String de = getIntent().getStringExtra("de");
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        floatLayout = new FloatLayout(this, de == null ? "" : de, params, getWindowManager(), new SeekbarChangeListener() {
            @Override
            public void Complete(String description) {
                complete(description);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 与 SeekBarRelativeLayout 的分档一致：25→100，50→200，75→500，100→1000 米
                if (progress < 38) {
                    // Thresholds 38, 63 and 88 lie halfway between the stops, so any in-between
                    // position snaps to the nearest one; for example, progress 40 falls in [38,
                    // 63) and gives 200 m.
                    radius = 100;
                } else if (progress < 63) {
                    radius = 200;
                } else if (progress < 88) {
                    radius = 500;
                } else {
                    radius = 1000;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The params object handed to FloatLayout is also the one used here, so whatever
        // FloatLayout sets on it takes effect.
        getWindowManager().addView(floatLayout, params);
        // A point chosen before the window existed, such as one from initData, is shown now, since
        // showAddress skipped it while floatLayout was still null.
        if (address != null) {
            floatLayout.setText(address);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 888 and non-null data is taken; a missing coordinate extra
        // becomes 0.
        if (requestCode == REQUEST_SEARCH && resultCode == 888 && data != null) {
            choosePoint(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
        }
    }

    /**
     * 选中一个点：先显示坐标，再在子线程里解析地址
     */
    private void choosePoint(double lat, double lng) {
        latitude = lat;
        longitude = lng;
        // The coordinates are shown as text first so the panel is not empty during the lookup;
        // address then holds, for example, "30.5,114.3", so complete() can already succeed.
        showAddress(lat + "," + lng);
        new Thread(() -> {
            // The lookup runs off the main thread, and its result is posted back with
            // runOnUiThread.
            String a = LocationService.getAddress(this, lat, lng);
            runOnUiThread(() -> {
                // 解析期间又选了别的点时丢弃
                if (lat == latitude && lng == longitude) {
                    // Exact double comparison works because the same values were stored in
                    // latitude and longitude when this point was chosen.
                    showAddress(a);
                }
            });
        }).start();
    }

    private void showAddress(String a) {
        address = a;
        if (floatLayout != null) {
            floatLayout.setText(a);
        }
    }

    /**
     * 确定：把地点广播给 LocalFragment.MapResultReceiver，其余参数原样带回
     */
    private void complete(String description) {
        // Only null blocks confirmation; after any choosePoint call, address holds at least the
        // coordinate text.
        if (address == null) {
            toast("请先选择地点");
            return;
        }
        Intent received = getIntent();
        Intent intent = new Intent("com.local.wiki");
        // Limiting the broadcast to this package means only receivers inside the app get the
        // location.
        intent.setPackage(getPackageName());
        intent.putExtra("type", received.getIntExtra("type", 0));
        intent.putExtra("a", address);
        // Coordinates are sent as strings, matching the x and y fields of
        // FolloWfriendBeen.LocationBean.
        intent.putExtra("x", String.valueOf(latitude));
        intent.putExtra("y", String.valueOf(longitude));
        // Here t carries the radius in meters, not a time.
        intent.putExtra("t", radius);
        intent.putExtra("postion", received.getIntExtra("postion", 0));
        intent.putExtra("de", description);
        intent.putExtra("id", received.getStringExtra("id"));
        // When the caller left out an extra, these defaults apply: status 1, ApiType 0, and type
        // and postion 0.
        intent.putExtra("status", received.getIntExtra("status", 1));
        intent.putExtra("ApiType", received.getIntExtra("ApiType", 0));
        sendBroadcast(intent);
        finish();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == local_back) {
            finish();
        } else if (v == local_search_btn) {
            startActivityForResult(new Intent(this, activity_search.class), REQUEST_SEARCH);
        }
    }

    @Override
    protected void onDestroy() {
        if (floatLayout != null) {
            // removeViewImmediate detaches the float window right away, before the activity's own
            // window is torn down.
            getWindowManager().removeViewImmediate(floatLayout);
            floatLayout = null;
        }
        super.onDestroy();
    }
}
