// Stand-in for AMap's search SDK (not served by the registry): AMap's tip service cannot be reached, so the
// tips come from a small built-in list of places whose name or district contains the typed text (with, as the
// real service gives, a bus-line tip that has no point); the answer
// is delivered on the main thread, like the real asynchronous request.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> list, int rCode);
    }

    private static final List<Tip> PLACES = Arrays.asList(
            new Tip("天安门广场", "北京市东城区", 39.903740, 116.397827),
            new Tip("天安门广场周边公交线路", "北京市东城区"),
            new Tip("故宫博物院", "北京市东城区", 39.916345, 116.397155),
            new Tip("北京南站", "北京市丰台区", 39.865195, 116.378545),
            new Tip("上海虹桥火车站", "上海市闵行区", 31.194062, 121.320205),
            new Tip("东方明珠广播电视塔", "上海市浦东新区", 31.239703, 121.499718),
            new Tip("广州塔", "广东省广州市海珠区", 23.106414, 113.324553),
            new Tip("深圳北站", "广东省深圳市龙华区", 22.609725, 114.029113),
            new Tip("西湖风景名胜区", "浙江省杭州市西湖区", 30.242865, 120.148789),
            new Tip("成都东站", "四川省成都市成华区", 30.629364, 104.141063),
            new Tip("武汉大学", "湖北省武汉市武昌区", 30.539872, 114.364339),
            new Tip("夫子庙", "江苏省南京市秦淮区", 32.020350, 118.788990),
            new Tip("西安钟楼", "陕西省西安市碑林区", 34.261100, 108.947300));

    private final InputtipsQuery mQuery;
    private InputtipsListener mListener;

    public Inputtips(Context context, InputtipsQuery query) {
        mQuery = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        mListener = listener;
    }

    public void requestInputtipsAsyn() {
        String keyword = mQuery.getKeyword().trim();
        List<Tip> tips = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (Tip tip : PLACES) {
                if (tip.getName().contains(keyword) || tip.getDistrict().contains(keyword)) {
                    tips.add(tip);
                }
            }
        }
        InputtipsListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS));
    }
}
