/*
 * Collects request parameters; getUrlParams hands out the live map, not a copy.
 */
package com.drabetro.ctmediacloud.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of one request. Null values are left out.
 */
public class Params {
    /**
     * Insertion order is kept, so a repeated key keeps its first position but takes the last
     * value.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        // Null keys are dropped as well.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }
}
