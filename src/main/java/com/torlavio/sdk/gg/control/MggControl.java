package com.torlavio.sdk.gg.control;

import org.json.JSONObject;

/**
 * The ad-control settings: one JSON object, as a control server sends it. Before any arrive,
 * every switch is off, every number 0 and the dynamic info null.
 */
public class MggControl {
    private static MggControl instance;

    /**
     * Starts as an empty object, so every getter returns its default rather than throwing.
     */
    private JSONObject control = new JSONObject();

    private MggControl() {
    }

    public static MggControl getInstance() {
        if (instance == null) {
            instance = new MggControl();
        }
        return instance;
    }

    public void parseAdControl(JSONObject control) {
        // Replaces the whole object: keys absent from the new one fall back to defaults, not
        // earlier values. It must not be null.
        this.control = control;
    }

    /**
     * Seconds after the user closes a banner during which it is not reloaded.
     */
    public int getBannerCloseReload() {
        // e.g. {"bannerCloseReload": 30} gives 30; a missing or non-numeric value gives 0.
        return control.optInt("bannerCloseReload");
    }

    /**
     * Seconds between native banner reloads.
     */
    public int getBannerUpdate() {
        return control.optInt("bannerUpdate");
    }

    public boolean getInOutControlPass() {
        // True for the boolean true or the string "true"; anything else is false.
        return control.optBoolean("inOutControlPass");
    }

    public String getInOutType() {
        return control.optString("inOutType");
    }

    public boolean getSplashEable() {
        return control.optBoolean("splashEable");
    }

    public boolean getIntersEable() {
        return control.optBoolean("intersEable");
    }

    public boolean getNativeIntersEable() {
        return control.optBoolean("nativeIntersEable");
    }

    public JSONObject getDynamicInfo() {
        // Null when the key is missing or its value is not an object.
        return control.optJSONObject("dynamicInfo");
    }
}
