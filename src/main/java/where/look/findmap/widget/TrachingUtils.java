package where.look.findmap.widget;

import android.app.Application;
import android.os.Build;

import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the Application in a static field for Tracking calls; Initialize must run before any other
 * method.
 */
public class TrachingUtils {
    private static   Application    mActivity;
    private static   TrachingUtils  mTrachingUtils;
    /**
     * Replaces the stored Application on every call, even when the instance already exists.
     */
    public static TrachingUtils  Initialize(Application activity){
        mActivity = activity;
        if (mTrachingUtils == null) {
            synchronized (TrachingUtils.class) {
                if (mTrachingUtils == null) {
                    mTrachingUtils = new TrachingUtils();
                }
            }
        }
        return mTrachingUtils;
    }
    /**
     * Without an earlier Initialize, mActivity is null and later Tracking calls receive null.
     */
    public static TrachingUtils getInstance(){
        if (mTrachingUtils == null) {
            synchronized (TrachingUtils.class) {
                if (mTrachingUtils == null) {
                    Initialize(mActivity);
                }
            }
        }
        return mTrachingUtils;
    }
    public void init() {
        Tracking.initWithKeyAndChannelId(mActivity, "YOUR_TRACKING_APP_KEY", "xm");
    }
    public void login(){
        // Only reports a login when a phone number has been saved under "user_phone".
        String s = (String) XPreferenceUtil.getPreference(mActivity, "user_phone", "");
        if (s.length()!=0){
            Tracking.setLoginSuccessBusiness(s);
        }
    }

     public void reight(String s){
     Tracking.setRegisterWithAccountID(s);
    }

    public void pay(String s,int i){
        // Always reports the payment as a weixinpay payment in CNY; i is passed as the amount.
        Tracking.setPayment(s,"weixinpay","CNY",i);
    }

    /**
     * Event1 to Event3 send the same brand and model fields and differ only in the event name.
     */
    public void Event1(){
        String PhoneBrand = Build.BRAND;// 手机品牌
        String PhoneModel= Build.MODEL;// 手机型号
        Map<String,Object> eventDictionary = new HashMap<String,Object>();
        eventDictionary.put("PhoneBrand", PhoneBrand);
        eventDictionary.put("PhoneModel", PhoneModel);
        Tracking.setEvent("event_1", eventDictionary);
    }
    public void Event2(){
        String PhoneBrand = Build.BRAND;// 手机品牌
        String PhoneModel= Build.MODEL;// 手机型号
        Map<String,Object> eventDictionary = new HashMap<String,Object>();
        eventDictionary.put("PhoneBrand", PhoneBrand);
        eventDictionary.put("PhoneModel", PhoneModel);
        Tracking.setEvent("event_2", eventDictionary);
    }
    public void Event3(){
        String PhoneBrand = Build.BRAND;// 手机品牌
        String PhoneModel= Build.MODEL;// 手机型号
        Map<String,Object> eventDictionary = new HashMap<String,Object>();
        eventDictionary.put("PhoneBrand", PhoneBrand);
        eventDictionary.put("PhoneModel", PhoneModel);
        Tracking.setEvent("event_3", eventDictionary);
    }
}
