/*
 * Holds only the OnShareListener callback through which share results are reported; the private
 * constructor prevents instances.
 */
package where.look.umeng;

/**
 * 分享相关的回调
 */
public final class UmengShare {

    private UmengShare() {
    }

    /**
     * 分享结果监听
     */
    public interface OnShareListener {

        /** 分享成功 */
        void onSucceed(Platform platform);

        /** 分享失败 */
        void onError(Platform platform, Throwable t);

        /** 分享取消 */
        void onCancel(Platform platform);
    }
}
