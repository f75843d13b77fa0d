/*
 * Wraps the Tracking SDK behind a lazily created singleton that keeps the Application in a static
 * field. Initialize stores the application and creates the instance, and init then hands that
 * application to Tracking. The remaining methods report login, registration, payment and three
 * device-info events through the same static SDK calls.
 */
package where.look.findmap.widget;

import android.app.Application;
import android.os.Build;

import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;

public class TrachingUtils {
    private static   Application    mApplication;
    private static   TrachingUtils  mTrachingUtils;
    /**
     * The application is reassigned on every call, even when the instance already exists, so later
     * calls use the most recently passed one.
     */
    public static TrachingUtils  Initialize(Application application){
        mApplication = application;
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
     * Without an earlier Initialize, mApplication is null and later Tracking calls receive null.
     */
    public static TrachingUtils getInstance(){
        if (mTrachingUtils == null) {
            synchronized (TrachingUtils.class) {
                if (mTrachingUtils == null) {
                    Initialize(mApplication);
                }
            }
        }
        return mTrachingUtils;
    }
    public void init() {
        Tracking.initWithKeyAndChannelId(mApplication, "YOUR_TRACKING_APP_KEY", "xm");
    }
    public void login(){
        // Reads the phone saved under "user_phone" and reports a login only when that value is
        // non-empty.
        String phone = (String) XPreferenceUtil.getPreference(mApplication, "user_phone", "");
        if (phone.length()!=0){
            Tracking.setLoginSuccessBusiness(phone);
        }
    }

     public void register(String account){
     Tracking.setRegisterWithAccountID(account);
    }

    public void pay(String orderNo,int amount){
        // Always reports the payment as a weixinpay payment in CNY.
        Tracking.setPayment(orderNo,"weixinpay","CNY",amount);
    }

    /**
     * Each of the three event methods sends the same brand-and-model map, differing only in the
     * event name.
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
