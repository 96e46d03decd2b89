/*
 * Stateless float helpers: clamp and lerp are the base that snap and approach build on, and inside
 * tests a point against a box.
 */
package com.mitevio.util;

import java.util.Locale;

/** Small numeric helpers for layout and animation. */
public final class MathUtil {

    private MathUtil() {
    }

    public static float clamp(float value, float min, float max) {
        // If min > max the result is always min, since min(max, value) can then never exceed it.
        return Math.max(min, Math.min(max, value));
    }

    public static float lerp(float from, float to, float t) {
        // t is not clamped, so t outside 0..1 extrapolates past either end.
        return from + (to - from) * t;
    }

    /** Half-open box test: rows that touch never both claim the shared edge. */
    public static boolean inside(double mx, double my, double x1, double y1, double x2, double y2) {
        return mx >= x1 && mx < x2 && my >= y1 && my < y2;
    }

    /** Pulls the value toward the nearest grid line; strength 1 lands on it. */
    public static float snap(float value, float grid, float strength) {
        // With grid 10 and strength 0.5, 17 rounds to 20 and the result lands at 18.5.
        return lerp(value, Math.round(value / grid) * grid, strength);
    }

    /** Moves toward the target by speed × delta without passing it. */
    public static float approach(float current, float target, float speed, float delta) {
        float step = speed * delta;
        // Equal values take the second branch and return target unchanged.
        return current < target ? Math.min(target, current + step) : Math.max(target, current - step);
    }

    /** For example 3.4m. */
    public static String formatDistance(float distance) {
        // Locale.ROOT keeps the decimal separator a dot under any default locale.
        return String.format(Locale.ROOT, "%.1fm", distance);
    }
}
