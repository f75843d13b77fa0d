/*
 * Empty subclass that takes all its behavior from the social SDK's callback activity.
 */
package where.look.findmap.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public final class WXEntryActivity extends WXCallbackActivity{
}
