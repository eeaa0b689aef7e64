/*
 * Reads configuration from a string map kept as given, not copied, so later changes to the map
 * show through. A missing key reads as null from getString and false from getBoolean, and only
 * "true" in any letter case counts as true.
 */
package com.torlavio.sdk;

import java.util.Map;

/**
 * The SDK's configuration, as key-value strings.
 */
public class SDKParams {
    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = params;
    }

    public String getString(String key) {
        return params.get(key);
    }

    public boolean getBoolean(String key) {
        return "true".equalsIgnoreCase(params.get(key));
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }
}
