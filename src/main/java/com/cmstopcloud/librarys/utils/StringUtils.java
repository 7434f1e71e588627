/*
 * Null-safe string helpers: an emptiness test, and a splitter that cuts text into chunks of a
 * fixed size, with the last chunk holding whatever is left.
 */
package com.cmstopcloud.librarys.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Cuts content into consecutive pieces of at most length characters; null content gives null.
     */
    public static List<String> splitStringToList(String content, int length) {
        if (content == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < content.length(); i += length) {
            // Math.min trims the final chunk: for content "abcde" and length 2 the list is "ab",
            // "cd", "e".
            list.add(content.substring(i, Math.min(content.length(), i + length)));
        }
        return list;
    }
}
