/*
 * Builds a GET url from a base url and a parameter map, adding the entries in the map's iteration
 * order.
 */
package com.drabetro.ctmediacloud.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class StringUtils {

    /**
     * url with params appended as an encoded query string.
     */
    public static String getUrlWithQueryString(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        // Joins with & when the url already has a query: a?x=1 plus {b: c d} gives a?x=1&b=c+d.
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Keys are appended unchanged and only values are encoded, so a key with reserved
            // characters would reach the url raw.
            sb.append(sep).append(entry.getKey()).append('=');
            try {
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(entry.getValue());
            }
            sep = '&';
        }
        return sb.toString();
    }
}
