// Stand-in for the Reyun Tracking analytics SDK (not served by the registry): logs each event with
// android.util.Log under the tag "Tracking" and sends nothing.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class Tracking {

    private static final String TAG = "Tracking";

    private Tracking() {}

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channelId);
    }

    public static void setEvent(String eventName, Map<String, Object> extra) {
        Log.i(TAG, "event " + eventName + " " + extra);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        Log.i(TAG, "payment " + transactionId + " " + paymentType + " " + amount + " " + currencyType);
    }
}
