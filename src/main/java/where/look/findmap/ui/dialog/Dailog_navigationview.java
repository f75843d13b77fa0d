/*
 * Offers turn-by-turn navigation to a given point in one of two external map apps. The dialog's
 * two buttons each check by package name whether their app is installed. If it is, the button
 * builds that app's URI with the destination coordinates and starts it through an implicit intent;
 * if not, it shows an install prompt. The dialog is dismissed in every case. Coordinates stay
 * strings from input to URI and are inserted unchanged.
 */
package where.look.findmap.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.local.wiki.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The only public entry is showNavigation; the other methods are helpers it calls.
 */
public class Dailog_navigationview {
    /**
     * latitude and longitude are the destination only; every origin argument passed on is empty.
     */
    public static void showNavigation(Activity activity,String latitude,String longitude) {
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        View inflate = View.inflate(activity, R.layout.dialog_navigation_view, null);
        // 将布局设置给Dialog
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        //显示
        dialog.show();
        TextView  gaode_btn_view=inflate.findViewById(R.id.gaode_btn_view);
        TextView  baidu_btn_view=inflate.findViewById(R.id.baidu_btn_view);

        // Tapping a button before the app is installed only shows a toast and closes the dialog;
        // nothing is launched.
        gaode_btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String PACKAGENAME = "com.autonavi.minimap";
                if (isAvilible(activity,PACKAGENAME)) {
                    // Origin fields are empty, so toGaoDeRoute skips them. dName is empty but is
                    // still written as an empty dName= parameter, because destination fields are
                    // appended unconditionally. dev and t are passed as "0".
                    toGaoDeRoute(activity, activity.getPackageName(), "", "", "", "", "", latitude,longitude, "", "0", "0");
                    dialog.dismiss();
                } else {
                    ToastUtils.show("请安装高德地图方可导航");
                    dialog.dismiss();
                }
            }
        });

        baidu_btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String PACKAGENAME = "com.baidu.BaiduMap";
                if (isAvilible(activity,PACKAGENAME)) {
                     // Here the dialog closes before the launch, the reverse of the other button.
                     // The destination is one "lat,lon" string, such as "39.9,116.4". Every other
                     // argument is empty, so the URI carries mode= with no value.
                     dialog.dismiss();
                    toBaiDuDirection(activity, "", latitude+","+longitude, "", "", "", "", "", "", "", "");
                } else {
                    ToastUtils.show("请安装百度地图方可导航");
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * 高德 传入信息跳转到高德
     *
     * @param sid       起点 POI ID
     * @param sla       起点 latitude
     * @param slon      起点 longitude
     * @param sname     起点 POI Name
     * @param did       终点 POI ID
     * @param dlat      终点 latitude
     * @param dlon      终点 longitude
     * @param dName     终点 POI Name
     * @param dev       起终点是否为偏移坐标
     * @param t         算路方式
     * @param packageName 来源应用包名
     */
    private static void toGaoDeRoute(Context context, String packageName,
                                     String sid, String sla, String slon,
                                     String sname, String did,
                                     String dlat, String dlon, String dName,
                                     String dev, String t) {

        // Builds the query by appending key=value pairs. Optional origin fields are skipped when
        // empty, while dlat, dlon, dName, dev and t are always appended. With showNavigation's
        // values this gives sourceApplication=<package
        // name>&dlat=39.9&dlon=116.4&dName=&dev=0&t=0. Values are not URL-encoded.
        StringBuffer stringBuffer = new StringBuffer("androidamap://route/plan?sourceApplication=")
                .append(packageName);

        if (!TextUtils.isEmpty(sid))
            stringBuffer.append("&sid=").append(sid);
        if (!TextUtils.isEmpty(sla))
            stringBuffer.append("&sla=").append(sla);
        if (!TextUtils.isEmpty(sla))
            stringBuffer.append("&sla=").append(sla);
        if (!TextUtils.isEmpty(slon))
            stringBuffer.append("&slon=").append(slon);
        if (!TextUtils.isEmpty(sname))
            stringBuffer.append("&sname=").append(sname);
        if (!TextUtils.isEmpty(did))
            stringBuffer.append("&did=").append(did);

        stringBuffer.append("&dlat=").append(dlat)
                .append("&dlon=").append(dlon)
                .append("&dName=").append(dName)
                .append("&dev=").append(dev)
                .append("&t=").append(t);

        // Launched implicitly with VIEW and DEFAULT, so whichever installed activity handles the
        // androidamap scheme receives the URI.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse(stringBuffer.toString()));
        context.startActivity(intent);
    }

    /**
     * 百度地图   origin 和 destination 至少传入一个，其它为选填
     *
     *
     * @param origin             起点，纬度和经度，纬度在前，经度在后，以（,）分隔。若是 POI，则为 POI 名称
     * @param destination        终点，纬度和经度，纬度在前，经度在后，以（,）分隔。若是 POI，则为 POI 名称
     * @param mode               导航模式
     * @param region             所在区域
     * @param origin_region      起点所在区域
     * @param destination_region 终点所在区域
     * @param sy                 公交模式
     * @param index              公交路线方案中的第n条方案
     * @param target             公交路线方案中第一条方案中，第一段路线的详情
     * @param coord_type         坐标类型
     */
    private static void toBaiDuDirection(Context context,
                                         String origin,
                                         String destination,
                                         String mode,
                                         String region,
                                         String origin_region,
                                         String destination_region,
                                         String sy,
                                         String index,
                                         String target,
                                         String coord_type) {

        // mode is written first even when it is empty. origin and destination are each optional,
        // but at least one must be non-empty or only a toast is shown and nothing launches.
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/direction?mode=").append(mode);
        boolean hasOrigin = false, hasDestination = false;
        if (!TextUtils.isEmpty(origin)) {
            stringBuffer.append("&origin=" + origin);
            hasOrigin = true;
        }
        if (!TextUtils.isEmpty(destination)) {
            stringBuffer.append("&destination=" + destination);
            hasDestination = true;
        }
        if (!hasOrigin && !hasDestination) {
            ToastUtils.show("请输入起点或目的地");
            return;
        }

        // The remaining parameters are added only when non-empty, and each value is concatenated
        // as-is without encoding.
        if (!TextUtils.isEmpty(region))
            stringBuffer.append("&region=" + region);
        if (!TextUtils.isEmpty(origin_region))
            stringBuffer.append("&origin_region=" + origin_region);
        if (!TextUtils.isEmpty(destination_region))
            stringBuffer.append("&destination_region=" + destination_region);
        if (!TextUtils.isEmpty(sy))
            stringBuffer.append("&sy=" + sy);
        if (!TextUtils.isEmpty(index))
            stringBuffer.append("&index=" + index);
        if (!TextUtils.isEmpty(target))
            stringBuffer.append("&target=" + target);
        if (!TextUtils.isEmpty(coord_type))
            stringBuffer.append("&coord_type=" + coord_type);

        // The intent carries only the data URI, with no action or category set.
        Intent intent = new Intent();
        intent.setData(Uri.parse(stringBuffer.toString()));
        context.startActivity(intent);
    }


    /**
     * 判断是否安装APP
     *
     * @param context     链接活动
     * @param packageName 包名
     * @return
     */
    private static boolean isAvilible(Context context, String packageName) {
        // Looks for an exact package-name match across the installed-package list, and returns
        // false when the list is null or has no match. On recent Android versions this list
        // includes only packages visible to this app.
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }
}
