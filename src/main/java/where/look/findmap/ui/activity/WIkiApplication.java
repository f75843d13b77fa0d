/*
 * Sets up process-wide services once when the app process starts, before any activity runs: an
 * HTTP client with fixed timeouts, toasts, tracking, preferences, analytics, crash reporting,
 * activity stack tracking and a default pull-to-refresh header. It then writes two preference
 * values, so each launch starts from the same stored state.
 */
package where.look.findmap.ui.activity;

import android.app.Application;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttp;

import where.look.findmap.widget.ActivityStackManager;
import where.look.findmap.widget.FreeUtils;
import where.look.findmap.widget.TrachingUtils;
import where.look.findmap.widget.XPreferenceUtil;
import where.look.umeng.UmengClient;

public class WIkiApplication extends Application {


    /**
     * Connect, read and write each get a 10-second limit; the built client is handed to RxHttp
     * once in onCreate.
     */
    private static OkHttpClient getDefaultOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);
        return builder.build();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        RxHttp.init(getDefaultOkHttpClient(), false);
        TrachingUtils.Initialize(this);
        // Called only for its side effect, since the returned instance is not kept.
        XPreferenceUtil.getInstance(getApplicationContext());

        UmengClient.init(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        ActivityStackManager.getInstance().init(this);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new
                ClassicsHeader(context).setEnableLastTime(false) //设置最后一次刷新的时间开关
        );
        // Both values are written on every process start, so anything an earlier run stored under
        // these keys is overwritten here.
        XPreferenceUtil.savePreference(getApplicationContext(), "cancel_page", 1);
        XPreferenceUtil.savePreference(getApplicationContext(), "SubPay", false);
        FreeUtils.Sver(getApplicationContext());
        TrachingUtils.getInstance().init();
    }
}
