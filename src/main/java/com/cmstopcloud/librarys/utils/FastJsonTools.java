/*
 * Wraps fastjson. Serialising turns off circular-reference detection, so an object that appears
 * twice is written out in full both times rather than as a "$ref". Parsing builds the given class.
 */
package com.cmstopcloud.librarys.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class FastJsonTools {

    public static String createJsonString(Object value) {
        return JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect);
    }

    public static <T> T createJsonBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}
