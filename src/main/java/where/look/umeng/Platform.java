package where.look.umeng;

/**
 * 分享平台
 */
public enum Platform {

    /** 微信好友 */
    WECHAT,

    /** 微信朋友圈 */
    CIRCLE
}
