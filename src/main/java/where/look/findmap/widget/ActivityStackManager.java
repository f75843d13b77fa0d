/*
 * Keeps one shared list of live activities by registering itself for the application's activity
 * lifecycle callbacks. Each activity is added when it is created and removed when it is destroyed.
 * init must be called with the Application before any activity is created, or earlier activities
 * are missing from the list. finishAllActivities finishes every tracked activity that is not
 * already finishing.
 */
package where.look.findmap.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的 Activity，用于一次性关闭所有界面
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager sInstance = new ActivityStackManager();

    /** 按创建顺序保存的存活界面 */
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return sInstance;
    }

    private ActivityStackManager() {
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 关闭所有界面
     */
    public void finishAllActivities() {
        // Loops over a copy, so removals from mActivities while activities finish cannot disturb
        // the loop.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Skipping activities that are already finishing avoids calling finish on them a
            // second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
