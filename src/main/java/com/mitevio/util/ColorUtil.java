/*
 * Works on 32-bit ARGB colours with alpha in the top byte. The UI classes build every tint, fade
 * and blend from these helpers, and the HSB conversions go through java.awt.Color.
 */
package com.mitevio.util;

import java.awt.Color;

/** ARGB colour helpers. */
public final class ColorUtil {

    private static final int RED = 0xFFFF4B4B;
    private static final int YELLOW = 0xFFFFD34A;
    private static final int GREEN = 0xFF5BE37D;

    private ColorUtil() {
    }

    public static int alpha(int color) {
        // The unsigned shift returns alpha 255 as 255, not -1.
        return color >>> 24;
    }

    /** The colour with its alpha replaced (clamped to 0..255). */
    public static int withAlpha(int color, int alpha) {
        return color & 0x00FFFFFF | Math.max(0, Math.min(255, alpha)) << 24;
    }

    public static int multAlpha(int color, float factor) {
        // Example: alpha 255 times 0.18 gives round(45.9) = 46; factors above 1 clamp at 255.
        return withAlpha(color, Math.round(alpha(color) * factor));
    }

    /** Per-channel blend, alpha included: t = 0 gives from, 1 gives to. */
    public static int mix(int from, int to, float t) {
        t = MathUtil.clamp(t, 0f, 1f);
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xFF;
            int b = to >>> shift & 0xFF;
            // Each of the four bytes is blended and rounded on its own: at t 0.5, bytes 0 and 255
            // give round(127.5) = 128.
            result |= Math.round(a + (b - a) * t) << shift;
        }
        return result;
    }

    /** RGB scaled by the factor, alpha kept. */
    public static int brightness(int color, float factor) {
        // Channels are clamped only at the top, at 255.
        int r = Math.min(255, Math.round((color >> 16 & 0xFF) * factor));
        int g = Math.min(255, Math.round((color >> 8 & 0xFF) * factor));
        int b = Math.min(255, Math.round((color & 0xFF) * factor));
        return color & 0xFF000000 | r << 16 | g << 8 | b;
    }

    /** Red at 0, yellow at 0.5, green at 1. */
    public static int healthGradient(float fraction) {
        float f = MathUtil.clamp(fraction, 0f, 1f);
        // f 0.25 gives the halfway mix of red and yellow (0.25 * 2 = 0.5), and f 0.75 gives the
        // halfway mix of yellow and green.
        return f < 0.5f ? mix(RED, YELLOW, f * 2f) : mix(YELLOW, GREEN, f * 2f - 1f);
    }

    /**
     * Fills hsb with hue, saturation and brightness, each 0..1. Grey, black and dark colours
     * round many hues to one, so the hue already in hsb stays while it still gives this colour.
     */
    public static void argbToHsb(int argb, float[] hsb) {
        float hue = hsb[0];
        // RGBtoHSB writes into hsb itself, which is why the old hue is read first.
        Color.RGBtoHSB(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, hsb);
        // The old hue is put back only if, with the new saturation and brightness, it gives the
        // very same RGB. For black or grey, where every hue converts back the same, the previous
        // hue is therefore kept.
        if (hsbToArgb(hue, hsb[1], hsb[2], 0) == withAlpha(argb, 0)) hsb[0] = hue;
    }

    public static int hsbToArgb(float hue, float saturation, float brightness, int alpha) {
        // HSBtoRGB returns alpha 255, and withAlpha replaces it with the given alpha.
        return withAlpha(Color.HSBtoRGB(hue, saturation, brightness), alpha);
    }

    /** Full-colour hue that turns once every 4 s at speed 1; offset shifts it by part of a turn. */
    public static int rainbow(float offset, float speed, int alpha) {
        double turn = System.currentTimeMillis() / 4000.0 * speed + offset;
        // Only the fractional part of turn is used as the hue: at speed 1 and offset 0, 2 s into a
        // turn gives 0.5.
        return hsbToArgb((float) (turn - Math.floor(turn)), 1f, 1f, alpha);
    }
}
