/*
 * Turns JSON text into a bean, returning the text itself when the caller asks for a String.
 */
package com.drabetro.ctmediacloud.util;

import com.alibaba.fastjson.JSON;

public class FastJsonTools {

    /**
     * Parses json into clazz; for String.class the text itself comes back.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createJsonBean(String json, Class<T> clazz) {
        if (clazz == String.class) {
            // The unchecked cast holds because clazz is String here.
            return (T) json;
        }
        return JSON.parseObject(json, clazz);
    }
}
