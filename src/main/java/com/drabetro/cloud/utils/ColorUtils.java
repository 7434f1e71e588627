/*
 * Splits a packed ARGB int into its red, green and blue bytes and rebuilds it with a new alpha, so
 * alpha 128 with 0xFF336699 gives 0x80336699.
 */
package com.drabetro.cloud.utils;

import android.graphics.Color;

/**
 * 颜色工具类
 */
public class ColorUtils {

    public static int[] toRgbComponents(int color) {
        return new int[]{(0x00FF0000 & color) >> 16, (0x0000FF00 & color) >> 8, 0x000000FF & color};
    }

    public static int toColorWithAlpha(int alpha, int color) {
        int[] rgb = toRgbComponents(color);
        return Color.argb(alpha, rgb[0], rgb[1], rgb[2]);
    }
}
