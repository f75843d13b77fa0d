/*
 * Splash screen that plays a looping raw-resource video behind a fade-in view and then routes the
 * user onward. initView starts the location service, and initData wires the video surface to a new
 * MediaPlayer, builds the fade animation and prepares the player in init, and then asks for
 * location and phone-state permissions. The fade starts only when every permission is granted. At
 * its end, stored preferences pick the next screen: the guide on first run, login when no phone
 * number is saved, and the main screen otherwise. The player is released in onDestroy.
 */
package where.look.findmap.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.local.wiki.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import where.look.findmap.Base.MyActivity;
import where.look.findmap.ui.server.LocationService;
import where.look.findmap.widget.ServiceUtils;
import where.look.findmap.widget.XPreferenceUtil;

/**
 * 启动界面
 */
public class Activity_Load extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.android_load;
    }

    /**
     * Full-size params applied to the video view once the player is prepared.
     */
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private MediaPlayer player;
    private SurfaceView videoView;
    /**
     * Only read in this class; while false, routing waits an extra 2000 ms after the fade ends.
     */
    boolean skipDelay = false;
    private SurfaceHolder holder;
    private RelativeLayout collapseActionView;
    private AlphaAnimation alphaAnimation;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ServiceUtils.startService(this, LocationService.class);

    }

    @Override
    protected void initData() {
        videoView = findViewById(R.id.videoView);
        collapseActionView = findViewById(R.id.collapseActionView);
        holder = videoView.getHolder();
        // The callback is registered before the player exists, so the player has to be assigned
        // before the surface is created, because surfaceCreated dereferences it.
        holder.addCallback(new SurfaceHolder.Callback2() {
            @Override
            public void surfaceRedrawNeeded(@NonNull SurfaceHolder holder) {
            }

            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            }
        });

        holder.setKeepScreenOn(true);//设置SurfaceHolder保持屏幕常亮

        // STREAM_MUSIC routes the video's sound through the media volume.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // init must run before initPermission, because the permission callback starts
        // alphaAnimation, which init creates.
        init();
        initPermission();

    }

    /**
     * Location and phone-state permissions are requested together, and routing depends on both
     * being granted.
     */
    private void initPermission() {

        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        XXPermissions.with(this)
                .permission(permissionList)
                .request(new OnPermission() {

                             @Override
                             public void hasPermission(List<String> granted, boolean all) {
                                 // all is true only when every requested permission was granted.
                                 // With a partial grant the fade never starts, so the screen stays
                                 // on the video and does not route.
                                 if (all) {
                                     try {
                                         // Any error from starting the animation is printed and
                                         // swallowed, and then no routing happens.
                                         collapseActionView.startAnimation(alphaAnimation);
                                     } catch (Throwable e) {
                                         e.printStackTrace();
                                     }
                                 }
                             }

                             @Override
                             public void noPermission(List<String> denied, boolean quick) {
                                 if (quick) {
                                     ToastUtils.show(R.string.common_permission_fail);
                                     // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                     XXPermissions.startPermissionActivity(getActivity(), permissionList.toArray(new String[permissionList.size()]));
                                 } else {
                                     ToastUtils.show(R.string.common_permission_hint);
                                 }
                             }
                         }

                );
    }


    //做一个渐变动画 应用启动的时候从0-1
    public void init() {
        // The view fades from fully transparent to opaque over 1000 ms, and routing is triggered
        // from onAnimationEnd.
        alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            //动画开始
            @Override
            public void onAnimationStart(Animation animation) {

            }

            //动画结束后调用
            @Override
            public void onAnimationEnd(Animation animation) {
                if (skipDelay) {
                    // "onac" defaults to true, so a fresh install goes to the guide. Saving false
                    // before leaving makes the guide show only once.
                    if ((Boolean) XPreferenceUtil.getPreference(Activity_Load.this, "onac", true)) {
                        XPreferenceUtil.savePreference(Activity_Load.this, "onac", false);
                        Intent intent = new Intent(Activity_Load.this, GuideActivity.class);
                        Activity_Load.this.startActivity(intent);
                        Activity_Load.this.finish();
                    } else {
                        // The default "" means no phone number is stored, which sends the user to
                        // login.
                        String phone = (String) XPreferenceUtil.getPreference(Activity_Load.this, "user_phone", "");
                        if (phone.length() == 0) {
                            Intent intent = new Intent(Activity_Load.this, login_activity.class);
                            Activity_Load.this.startActivity(intent);
                            Activity_Load.this.finish();
                        } else {
                            Intent intent = new Intent(Activity_Load.this, MainActivity.class);
                            Activity_Load.this.startActivity(intent);
                        }
                    }
                } else {
                    // The Handler is bound to the current thread's looper, so the routing runs on
                    // the UI thread 2000 ms later. With the 1000 ms fade, that is about 3 s after
                    // the permissions are granted.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if ((Boolean) XPreferenceUtil.getPreference(Activity_Load.this, "onac", true)) {
                                XPreferenceUtil.savePreference(Activity_Load.this, "onac", false);
                                Intent intent = new Intent(Activity_Load.this, GuideActivity.class);
                                Activity_Load.this.startActivity(intent);
                                Activity_Load.this.finish();
                            } else {
                                String phone = (String) XPreferenceUtil.getPreference(Activity_Load.this, "user_phone", "");
                                if (phone.length() == 0) {
                                    Intent intent = new Intent(Activity_Load.this, login_activity.class);
                                    Activity_Load.this.startActivity(intent);
                                    Activity_Load.this.finish();
                                } else {
                                    Intent intent = new Intent(Activity_Load.this, MainActivity.class);
                                    Activity_Load.this.startActivity(intent);
                                    Activity_Load.this.finish();
                                }
                            }

                        }
                    }, 2000);

                }
            }

            //重复播放时调用
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Set before prepare() so the listener is in place when preparation completes. The
        // isPlaying check avoids calling start a second time.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.setLayoutParams(lp);
                if (!player.isPlaying()) {
                    player.start();
                }
            }
        });
        AssetFileDescriptor fileDescriptor = null;
        try {
            // A raw resource is a slice of a shared descriptor, so the start offset and length
            // select just the video's bytes.
            fileDescriptor = getResources().openRawResourceFd(R.raw.loading);
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The player keeps its own copy of the descriptor.
            fileDescriptor.close();
            // The scaling mode is set after setDataSource, because the player needs a data source
            // before this call takes effect.
            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            // Looping keeps the video going until this screen is destroyed, which releases it.
            player.setLooping(true);
            player.prepare();
        } catch (IOException e) {
            // If loading fails, the video does not play, but the permission request and routing
            // still go ahead because they do not depend on the player.
            e.printStackTrace();
        }
        player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player instance must not be used again, and any later surface callback
        // would hit a released player.
        player.release();
    }

}
