/*
 * Shares a web page to WeChat chats or Moments through the WeChat open SDK and reports the outcome
 * to an OnShareListener. init must run first, because share decodes the thumbnail from the stored
 * application's resources. share checks that WeChat is installed, registers the app id and builds
 * a webpage message with a title, a description and a 120-pixel square thumbnail. It then sends
 * the message to the scene chosen by Platform. Success means only that sendReq accepted the
 * request, and this class never calls onCancel.
 */
package where.look.umeng;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.DrawableRes;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享客户端：通过微信 SDK 把网页分享给微信好友或朋友圈
 */
public final class UmengClient {

    /** 微信开放平台的应用 id（与 wxapi 中的一致） */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /** 缩略图边长（像素），微信要求缩略图小于 32 KB */
    private static final int THUMB_SIZE = 120;

    /**
     * Set by init and null until then, and share dereferences it when it decodes the thumbnail.
     */
    private static Application sApplication;

    private UmengClient() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    /**
     * 分享网页
     *
     * @param logo 缩略图资源
     */
    public static void share(Activity activity, Platform platform, String title, String description,
                             @DrawableRes int logo, String url, UmengShare.OnShareListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        // Without WeChat installed, the listener gets an error and the method returns before
        // registering or sending anything.
        if (!api.isWXAppInstalled()) {
            listener.onError(platform, new IllegalStateException("未安装微信"));
            return;
        }
        api.registerApp(WX_APP_ID);

        WXWebpageObject webpage = new WXWebpageObject(url);
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        // decodeResource returns null when the resource cannot be decoded as a bitmap, and the
        // message is then sent without a thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(sApplication.getResources(), logo);
        if (bitmap != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes the transaction id differ for calls made in different
        // milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Every platform other than CIRCLE, which here means WECHAT, goes to the chat session
        // scene.
        req.scene = platform == Platform.CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (api.sendReq(req)) {
            listener.onSucceed(platform);
        } else {
            listener.onError(platform, new IllegalStateException("微信拒绝了分享请求"));
        }
    }
}
