/*
 * Builds rectangular GradientDrawable backgrounds in code: a solid fill with one corner radius, a
 * gradient fill, per-corner radii, or a fill plus a border. Each call returns a new drawable.
 */
package com.drabetro.cloud.base;

import android.graphics.drawable.GradientDrawable;

/**
 * Rectangle backgrounds built in code.
 */
public class ShapeUtils {

    /**
     * The same radius is applied to all four corners, as a pixel value passed straight through.
     */
    public static GradientDrawable createRectangleGradientDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createRectangleGradientDrawable(int radius, int[] colors, GradientDrawable.Orientation orientation) {
        // The colors are passed to the constructor together with the orientation, so no setColor
        // call follows.
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** radii holds 8 values, two per corner: top-left, top-right, bottom-right, bottom-left. */
    public static GradientDrawable createRectangleGradientDrawable(float[] radii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Replaces the single corner radius with the eight values given.
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Note the argument order: stroke colour before fill colour, and width last. The fill comes
     * from the single-radius overload, then the border is added on top.
     */
    public static GradientDrawable createRectangleGradientDrawableWithBorder(int radius, int strokeColor, int fillColor, int strokeWidth) {
        GradientDrawable drawable = createRectangleGradientDrawable(radius, fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
