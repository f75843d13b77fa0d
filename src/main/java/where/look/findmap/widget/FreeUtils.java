/*
 * Fetches a remote JSON array from the findmap.config_url system property, or from a default URL.
 * Based on each element's w1 value, it sets a group of cancel_page_* preferences to 1 or to 2. Two
 * markers, cancel_page_mun1 and cancel_page_mun2, record which mode was applied last, so the group
 * is rewritten only when the mode changes.
 */
package where.look.findmap.widget;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.RxHttp;

public class FreeUtils {
    public static void Sver(Context context) {
        RxHttp.get(System.getProperty("findmap.config_url", "https://storage.example/config/w.json"))
                .asString()
                .subscribe(s -> {
                    LogUtil.d(s + "");
                    JSONArray ja = new JSONArray(s);
                    Integer i = 0;
                    // Elements are applied in order, so with several entries the last one that
                    // causes a switch wins. w1 values other than 0 and 1 change nothing.
                    for (int p = 0; p < ja.length(); p++) {
                        JSONObject j = ja.getJSONObject(p);
                        int w = j.getInt("w1");
                        // Example: a first call with w1 1 finds mun1 at 0, so it writes mun1 1,
                        // mun2 0 and all six flags as 1. A later w1 1 finds mun1 at 1 and does
                        // nothing. A w1 0 then finds mun2 at 0 and flips everything to 2.
                        if (w == 1) {
                            i = (Integer) XPreferenceUtil.getPreference(context, "cancel_page_mun1", 0);
                            if (i == 0) {

                                XPreferenceUtil.savePreference(context, "cancel_page_mun1", 1);
                                XPreferenceUtil.savePreference(context, "cancel_page_mun2", 0);

                                XPreferenceUtil.savePreference(context, "cancel_page_trial", 1);
                                XPreferenceUtil.savePreference(context, "cancel_page_add_username", 1);
                                XPreferenceUtil.savePreference(context, "cancel_page_fooler_frieng", 1);
                                XPreferenceUtil.savePreference(context, "cancel_page_SoS_Float", 1);
                                XPreferenceUtil.savePreference(context, "cancel_page_myselfejilu", 1);
                                XPreferenceUtil.savePreference(context, "cancel_page_add_localfragment", 1);
                            }

                        } else if (w == 0) {
                            i = (Integer) XPreferenceUtil.getPreference(context, "cancel_page_mun2", 0);
                            if (i == 0) {

                                XPreferenceUtil.savePreference(context, "cancel_page_mun1", 0);
                                XPreferenceUtil.savePreference(context, "cancel_page_mun2", 1);

                                XPreferenceUtil.savePreference(context, "cancel_page_trial", 2);
                                XPreferenceUtil.savePreference(context, "cancel_page_add_username", 2);
                                XPreferenceUtil.savePreference(context, "cancel_page_fooler_frieng", 2);
                                XPreferenceUtil.savePreference(context, "cancel_page_SoS_Float", 2);
                                XPreferenceUtil.savePreference(context, "cancel_page_myselfejilu", 2);
                                XPreferenceUtil.savePreference(context, "cancel_page_add_localfragment", 2);
                            }
                        }
                    }
                }, t -> {
                    // A failed fetch or parse logs an empty message and changes no preference.
                    LogUtil.d("");
                });
    }
}
