/*
 * Base state machine for one ad slot that rotates through a list of position ids. Subclasses
 * supply doInit, doLoad, doShow, doHide and doTick, and report back through onLoad, onShow and
 * onHide. tick, called periodically by AdCtrl, starts a load whenever the slot is UNLOAD and has
 * retries left. show asks the shared Listener for permission, then either displays a loaded ad or
 * marks it to display when its load completes. When an impression ends, onHide uses the
 * accumulated show time to decide whether the slot must reload.
 */
package com.torlavio.sdk.ad.mimo.v2;

import android.util.Log;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.platform.MARPlatform;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.HashMap;

public class AdInst {

    public interface Listener {
        boolean onShow(AdInst inst);
        void onHide(AdInst inst);
    }

    protected final static String TAG = "MARSDK-MimoAd";
    protected String[] idList;
    protected int idx = 0;
    protected String type = "";
    protected Listener listener;

    /**
     * loadState goes from UNLOAD to LOADING in load, then to LOADED or back to UNLOAD in onLoad,
     * and back to UNLOAD after a failed show or a long enough impression.
     */
    protected LoadState loadState = LoadState.UNLOAD;
    /**
     * beShow means the slot should be on screen, ready2show means it is waiting for a load to
     * finish, and isImpressed means the network reported a successful show.
     */
    protected boolean isImpressed = false;
    protected boolean ready2show = false;
    protected int errorLoadTimes = 0;
    protected long lastShowTime = 0;
    protected long recordShowTime = 0;
    /**
     * Stays 0 unless a subclass changes it, so by default any measured show time forces a reload.
     */
    protected long recordShowTimeSpace = 0;
    protected boolean beShow = false;

    public AdInst(String[] idList, String type) {
        this.idList = idList;
        this.type = type;
    }

    public void init() {
        doInit();
    }

    protected void doInit() {}

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        // Only an UNLOAD slot loads, so a load in flight or an already loaded ad is not replaced.
        if (loadState != LoadState.UNLOAD) return;

        loadState = LoadState.LOADING;

        // Wraps idx so ids are used in turn: with two ids, successive loads use 0, 1, 0, 1.
        if (idx >= idList.length) {
            idx = 0;
        }
        Log.d(TAG, "ad load [" + type + "] :" + idx + ":" + idList[idx]);
        doLoad(idList[idx]);
        idx++;
    }

    protected void doLoad(String adId) {}

    /**
     * Shares idx with load, so both draw ids from the same rotation.
     */
    protected String genNextAdId() {
        if (idx >= idList.length) {
            idx = 0;
        }
        Log.d(TAG, "ad genNextAdId [" + type + "] :" + idx + ":" + idList[idx]);
        String adId = idList[idx];
        idx++;
        return adId;
    }

    protected void onLoad(boolean suc, MMAdError e) {
        if (suc) {
            Log.d(TAG, "ad onLoad [" + type + "] " + suc);
            loadState = LoadState.LOADED;
            errorLoadTimes = 0;
            // A show requested during loading is carried out now.
            if (ready2show) {
                doShow();
            }
        }
        else {
            // Back to UNLOAD so the next tick retries with the next id.
            loadState = LoadState.UNLOAD;
            errorLoadTimes++;
            Log.d(TAG, "ad onLoad [" + type + "] "+ suc + ".code:" + (e != null ? e.errorCode + "":"null") + " msg:" + (e != null ? e.errorMessage : "null"));
        }
    }

    protected void doShow() {
    }

    public void show() {
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("type", type);
        eventParams.put("event", "show");
        MARPlatform.getInstance().UmCustomEvent("sdk_ad_event", new SDKParams(eventParams));
        // The analytics event above is sent on every call, even when this returns early; a
        // repeated request while showing or pending only resets the failure count, so tick keeps
        // retrying.
        if (beShow || ready2show) { errorLoadTimes = 0; return; }
        boolean ret = listener.onShow(this);
        // A veto leaves beShow false, so the slot stays hidden until show is called again.
        if (!ret) return;
        beShow = true;

        // An ad that is still impressed is only marked visible again, without another doShow.
        if (isImpressed) { return; }

        Log.d(TAG, "ad show [" + type + "] "+ loadState.toString());
        if (loadState != LoadState.LOADED) {
            // show as soon as the pending load finishes
            ready2show = true;
            errorLoadTimes = 0;
            return;
        }

        doShow();
    }

    protected void onShow(boolean suc) {
        Log.d(TAG, "ad onShow [" + type + "] " + suc);
        // A failed show clears isImpressed, and below it returns the slot to UNLOAD so tick loads
        // a new ad.
        isImpressed = suc;

        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("type", type);
        eventParams.put("event", "onShow");
        eventParams.put("success", "" + suc);
        MARPlatform.getInstance().UmCustomEvent("sdk_ad_event", new SDKParams(eventParams));

        // Only these three types report a show to MARSDK, each with its own result code.
        if (type.equals("inters")) {
            MARSDK.getInstance().onResult(105, "");
        }
        else if (type.equals("intersVideo")) {
            MARSDK.getInstance().onResult(106, "");
        }
        else if (type.equals("nativeInter")) {
            MARSDK.getInstance().onResult(103, "");
        }

        lastShowTime = System.currentTimeMillis();
        if (!suc) {
            loadState = LoadState.UNLOAD;
        }
    }

    protected void doHide() {
    }

    public void hide() {
        // Only a slot that is showing is hidden.
        if (!beShow) { return; }
        doHide();
    }

    protected void onHide() {
        Log.d(TAG, "ad onHide [" + type + "] ");
        beShow = false;
        // reload once the accumulated show time exceeds the allowed span
        if (isImpressed && loadState != LoadState.LOADING && lastShowTime > 0) {
            // Math.abs keeps a backward clock change from lowering the total.
            recordShowTime += Math.abs(System.currentTimeMillis() - lastShowTime);
            if (recordShowTime > recordShowTimeSpace) {
                recordShowTime = 0;
                loadState = LoadState.UNLOAD;
            }
            lastShowTime = 0;
        }
        isImpressed = false;
        ready2show = false;
        // Tells AdCtrl, so an interstitial closing can bring back a held banner.
        listener.onHide(this);
    }

    protected void doTick() {}

    protected void tick() {
        // Loading or loaded slots only run the subclass tick.
        if (loadState != LoadState.UNLOAD) {
            doTick();
        }
        else {
            // stop retrying after two failed rounds over all ids
            if (errorLoadTimes >= idList.length*2) {
                doTick();
            }
            else {
                load();
            }
        }
    }

    public boolean getFlag() {
        // True only for LOADED; LOADING and UNLOAD both count as not ready.
        if (loadState == LoadState.LOADED) return true;
        return false;
    }

    enum LoadState {
        UNLOAD,
        LOADING,
        LOADED
    }
}
