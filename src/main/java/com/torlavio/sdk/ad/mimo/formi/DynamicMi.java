/*
 * Gates two kinds of extra native ad display, a big-picture ad and an interstitial, on rules read
 * once from the JSON that MggControl supplies. Each take method loads the rules through
 * getDynamicInfo. It then checks, in order, the switch, a start threshold against a show counter,
 * a minimum time since the last show, a cap on passes and a skip count, and returns true only when
 * all of them pass. The counters and last-show times are public fields. The take methods advance
 * the skip and pass counters themselves, while the show counters and timestamps are only read
 * here. Two helpers convert between dp and pixels.
 */
package com.torlavio.sdk.ad.mimo.formi;

import android.content.Context;

import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.log.Log;

import org.json.JSONObject;

/**
 * 动态轰炸控制类
 */
public class DynamicMi {
    /**
     * Lazily created singleton, never reset once set.
     */
    private static DynamicMi instance;
    /**
     * 动量轰炸控制lastTime
     */
    public long dynamic_lastShow_time;
    /**
     * 动量轰炸次数
     */
    public int dynamic_count;
    /**
     * 总展示次数
     */
    public int dynamic_show_count;
    /**
     * 动量轰炸控制lastTime
     */
    public long dynamic_inters_lastTime;
    /**
     * 动量轰炸控制次数
     */
    public int dynamic_inters_count;
    /**
     * 插屏展示次数
     */
    public int dynamic_inters_show;

    public String dynamic_nativePaster_type = "";
    public int dynamic_native_paster_num;
    public int dynamic_inters_num;
    private int dynamic_nativeInters_startNumber, dynamic_nativeInters_maxNumber, dynamic_nativeInters_intervalTime,
            dynamic_nativeInters_intervalNumber;
    public int dynamic_nativePaster_startNumber, dynamic_nativePaster_intervalTime, dynamic_nativePaster_maxNumber,
            dynamic_nativePaster_heightRatio, dynamic_nativePaster_intervalNumber;
    private boolean dynamic_nativeInters_switch;//轰炸开关
    public boolean dynamic_nativePaster_switch;
    public boolean dynamic_nativePaster_maskSwitch;

    /**
     * Set after the first parse; later calls keep the first values even if the JSON changes.
     */
    private boolean isParse;

    private DynamicMi() {

    }

    public static DynamicMi getInstance() {
        if (instance == null) {
            instance = new DynamicMi();
        }

        return instance;
    }

    /**
     * 动量轰炸参数获取方法
     */
    public boolean getDynamicInfo() {
        JSONObject data = MggControl.getInstance().getDynamicInfo();
        // The null check comes before isParse, so a missing JSON makes both take methods fail even
        // after an earlier parse succeeded.
        if (data == null) {
            Log.d("MARSDK-MimoAd", "getDynamicInfo fail");
            return false;
        }
        if (isParse) {
            return true;
        }

        // optBoolean and optInt give false and 0 for absent keys. So a missing switch turns the
        // feature off, a missing max or interval number means no limit, and a missing start number
        // or interval time lets those checks pass.
        dynamic_nativeInters_switch = data.optBoolean("nativeIntersSwitch");//轰炸开关
        dynamic_nativeInters_startNumber = data.optInt("nativeIntersStartNumber");//轰炸起始次数
        dynamic_nativeInters_maxNumber = data.optInt("nativeIntersMaxNumber");//轰炸最大次数
        dynamic_nativeInters_intervalTime = data.optInt("nativeIntersIntervalTime");//轰炸间隔时间
        dynamic_nativeInters_intervalNumber = data.optInt("nativeIntersIntervalNumber");//轰炸间隔次数


        dynamic_nativePaster_switch = data.optBoolean("nativePasterSwitch");//开关
        dynamic_nativePaster_maskSwitch = data.optBoolean("nativePasterMaskSwitch");//大图是否遮罩
        dynamic_nativePaster_heightRatio = data.optInt("nativePasterHeightRatio");//大图占比高度
        dynamic_nativePaster_startNumber = data.optInt("nativePasterStartNumber");//起始次数
        dynamic_nativePaster_intervalTime = data.optInt("nativePasterIntervalTime");//间隔时间
        dynamic_nativePaster_maxNumber = data.optInt("nativePasterMostNumber");//最大次数
        dynamic_nativePaster_type = data.optString("nativePasterBigPicStyle");
        dynamic_nativePaster_intervalNumber = data.optInt("nativePasterIntervalNumber");

        isParse = true;
        return true;
    }

    /**
     * 动量轰炸大图控制方法
     */
    public boolean takePasterDynamic() {
        if (!getDynamicInfo()) {
            return false;
        }
        if (dynamic_nativePaster_switch) {
            // With a start number of 3, the big ad is refused until dynamic_show_count reaches 3.
            if (dynamic_nativePaster_startNumber > dynamic_show_count) {
                Log.d("MARSDK-MimoAd", "dynamic big fail for start number");
                return false;
            }
            // The interval is configured in seconds. For example, 30 becomes 30000 ms, and a call
            // 20000 ms after dynamic_lastShow_time is refused.
            long intervalTime = dynamic_nativePaster_intervalTime * 1000;
            if (System.currentTimeMillis() - intervalTime < dynamic_lastShow_time) {
                Log.d("MARSDK-MimoAd", "dynamic big fail for interval time ");
                return false;
            }
            // A max of 0 turns the cap off; otherwise dynamic_count, raised on each pass below,
            // stops further passes once it reaches the max.
            if (dynamic_nativePaster_maxNumber != 0 && dynamic_count >= dynamic_nativePaster_maxNumber) {
                Log.d("MARSDK-MimoAd", "dynamic big fail for max number");
                return false;
            }
            // Skips calls by counting. With an interval number of 2, the first two
            // otherwise-eligible calls raise the counter to 1 and 2 and fail, and the third passes
            // and resets it to 0, so one in three passes.
            if (dynamic_nativePaster_intervalNumber != 0 && dynamic_native_paster_num < dynamic_nativePaster_intervalNumber) {
                dynamic_native_paster_num++;
                Log.d("MARSDK-MimoAd", "dynamic big fail for interval number");
                return false;
            }
            // A pass restarts the skip count and counts toward the max; dynamic_lastShow_time is
            // not updated here.
            dynamic_native_paster_num = 0;
            dynamic_count++;
            Log.d("MARSDK-MimoAd", "dynamic take");
            return true;
        }
        return false;
    }

    /**
     * 动量轰炸插屏控制方法
     */
    public boolean takeIntersDynamic() {
        // Same gate order as takePasterDynamic, but with the interstitial settings and its own
        // counters dynamic_inters_show, dynamic_inters_lastTime, dynamic_inters_count and
        // dynamic_inters_num, so the two gates share only the parsed rules.
        if (!getDynamicInfo()) {
            return false;
        }
        if (dynamic_nativeInters_switch) {
            if (dynamic_nativeInters_startNumber > dynamic_inters_show) {
                Log.d("MARSDK-MimoAd", "dynamic inters fail for start number");
                return false;
            }
            long intervalTime = dynamic_nativeInters_intervalTime * 1000;
            if (System.currentTimeMillis() - intervalTime < dynamic_inters_lastTime) {
                Log.d("MARSDK-MimoAd", "dynamic inters fail for interval time");
                return false;
            }
            if (dynamic_nativeInters_maxNumber != 0 && dynamic_inters_count >= dynamic_nativeInters_maxNumber) {
                Log.d("MARSDK-MimoAd", "dynamic inters fail for max number");
                return false;
            }
            if (dynamic_nativeInters_intervalNumber != 0 && dynamic_inters_num < dynamic_nativeInters_intervalNumber) {
                dynamic_inters_num++;
                Log.d("MARSDK-MimoAd", "dynamic inters fail for interval number");
                return false;
            }
            dynamic_inters_num = 0;
            dynamic_inters_count++;
            Log.d("MARSDK-MimoAd", "dynamic inters take");
            return true;
        }
        return false;
    }

    public int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before the int cast to round non-negative values to the nearest integer; for
        // example, 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28 px at density 2.75 gives about 10.18 + 0.5, cast to 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }
}
