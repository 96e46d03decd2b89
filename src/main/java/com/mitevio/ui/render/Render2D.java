/*
 * Every shape ends in the private fill, or in one direct context call, after its colour passes
 * through apply. This lets the global alpha set by setAlpha fade everything at once, and it skips
 * fully transparent results. Shapes first round their float box to whole-pixel edges (x1 =
 * round(x), x2 = round(x + w)), so boxes that touch meet without gaps. Rounded boxes, circles and
 * glows are all built on notched, which splits a box into three bands that do not overlap.
 * setAlpha is static state that lasts until it is changed again, so a caller that lowers it must
 * set it back.
 */
package com.mitevio.ui.render;

import com.mitevio.util.ColorUtil;
import com.mitevio.util.MathUtil;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * 2D shapes drawn through the game's DrawContext. The game has no rounded or blurred primitive, so
 * corners, circles, shadows and glows are plain fills in the simplest shape that still reads.
 * Float coordinates are rounded to whole GUI pixels; radii only decide whether a corner is cut.
 */
public final class Render2D {

    /**
     * Global factor in 0..1; at 1, apply returns colours unchanged.
     */
    private static float alpha = 1f;

    private Render2D() {
    }

    /** Global alpha that multiplies every colour drawn here and by CrushFont. */
    public static void setAlpha(float value) {
        alpha = MathUtil.clamp(value, 0f, 1f);
    }

    public static float getAlpha() {
        return alpha;
    }

    /** The colour as it is drawn: its own alpha times the global alpha. */
    static int apply(int color) {
        // Example: at global alpha 0.5, a colour with alpha 255 is drawn with alpha 128.
        return alpha >= 1f ? color : ColorUtil.multAlpha(color, alpha);
    }

    public static int scaledWidth() {
        return class_310.method_1551().method_22683().method_4486();
    }

    public static int scaledHeight() {
        return class_310.method_1551().method_22683().method_4502();
    }

    public static void rect(class_332 ctx, float x, float y, float w, float h, int color) {
        fill(ctx, Math.round(x), Math.round(y), Math.round(x + w), Math.round(y + h), color);
    }

    /** A rectangle with its corner pixels cut when the radius is 2 or more. */
    public static void rounded(class_332 ctx, float x, float y, float w, float h, float radius, int color) {
        // Only one pixel is ever cut, however large the radius; below 2 the box is a plain fill.
        notched(ctx, x, y, w, h, radius >= 2f ? 1 : 0, color);
    }

    /** Four fills that do not overlap, so a translucent colour stays even. */
    public static void outline(class_332 ctx, float x, float y, float w, float h, float radius, float thickness, int color) {
        int x1 = Math.round(x), y1 = Math.round(y), x2 = Math.round(x + w), y2 = Math.round(y + h);
        // At least 1 px, even for a thickness of 0.
        int t = Math.max(1, Math.round(thickness));
        // The top and bottom bands span the full width, and the side bands fill only between them,
        // so no corner pixel is drawn twice.
        fill(ctx, x1, y1, x2, y1 + t, color);
        fill(ctx, x1, y2 - t, x2, y2, color);
        fill(ctx, x1, y1 + t, x1 + t, y2 - t, color);
        fill(ctx, x2 - t, y1 + t, x2, y2 - t, color);
    }

    /** The glow nudged down, so it reads as a drop shadow. */
    public static void shadow(class_332 ctx, float x, float y, float w, float h, float radius, float size, int color) {
        // The glow moves down by a quarter of its size: size 8 moves it 2 px.
        glow(ctx, x, y + size * 0.25f, w, h, radius, size, color);
    }

    /** Two fills at half alpha, grown by size and by half of it: denser where they overlap. */
    public static void glow(class_332 ctx, float x, float y, float w, float h, float radius, float size, int color) {
        int half = ColorUtil.multAlpha(color, 0.5f);
        rounded(ctx, x - size, y - size, w + size * 2f, h + size * 2f, radius + size, half);
        float s = size * 0.5f;
        rounded(ctx, x - s, y - s, w + s * 2f, h + s * 2f, radius + s, half);
    }

    /** Left-to-right gradient as vertical strips of about 2 px (at most 32), each the mix at its middle. */
    public static void gradientH(class_332 ctx, float x, float y, float w, float h, float radius, int left, int right) {
        int x1 = Math.round(x), y1 = Math.round(y), x2 = Math.round(x + w), y2 = Math.round(y + h);
        // Example: a 100 px bar gives 50 strips capped to 32, a 10 px bar gives 5, and a 1 px bar
        // still gives 1.
        int n = Math.max(1, Math.min(32, (x2 - x1) / 2));
        for (int i = 0; i < n; i++) {
            // Strip edges come from integer division of the whole span, so the strips cover it
            // exactly, with no gap or overlap, even when it does not divide evenly.
            fill(ctx, x1 + (x2 - x1) * i / n, y1, x1 + (x2 - x1) * (i + 1) / n, y2,
                    ColorUtil.mix(left, right, (i + 0.5f) / n));
        }
    }

    public static void gradientV(class_332 ctx, float x, float y, float w, float h, float radius, int top, int bottom) {
        int x1 = Math.round(x), y1 = Math.round(y), x2 = Math.round(x + w), y2 = Math.round(y + h);
        // This path calls the context directly instead of fill, so it does its own check for empty
        // boxes.
        if (x2 <= x1 || y2 <= y1) return;
        // Each end colour takes the global alpha separately.
        ctx.method_25296(x1, y1, x2, y2, apply(top), apply(bottom));
    }

    /**
     * Corner colours clockwise from the top left. The fill can only blend top to bottom, so each
     * edge takes the mix of its two corners; radii, softness and border are not drawn.
     */
    public static void roundedGradient(class_332 ctx, float x, float y, float w, float h,
                                       float rTopLeft, float rTopRight, float rBottomRight, float rBottomLeft,
                                       int topLeft, int topRight, int bottomRight, int bottomLeft, float softness, float border) {
        // Example: a red top-left corner and a blue top-right corner give a top edge of their even
        // mix.
        gradientV(ctx, x, y, w, h, 0f, ColorUtil.mix(topLeft, topRight, 0.5f), ColorUtil.mix(bottomLeft, bottomRight, 0.5f));
    }

    /** A square around the centre with its corners cut, which reads as a dot at GUI sizes. */
    public static void circle(class_332 ctx, float cx, float cy, float radius, int color) {
        // The cut grows with the radius: radius 5 cuts round(1.5) = 2 px, while radius 1 still
        // cuts 1 px.
        notched(ctx, cx - radius, cy - radius, radius * 2f, radius * 2f, Math.max(1, Math.round(radius * 0.3f)), color);
    }

    public static void circleOutline(class_332 ctx, float cx, float cy, float radius, float thickness, int color) {
        outline(ctx, cx - radius, cy - radius, radius * 2f, radius * 2f, radius, thickness, color);
    }

    /** A GUI sprite (see Icons) tinted with the colour. */
    public static void icon(class_332 ctx, class_2960 sprite, float x, float y, float size, int color) {
        int c = apply(color);
        // Nothing is drawn when the colour is fully transparent after the global alpha.
        if (c >>> 24 == 0) return;
        int s = Math.round(size);
        // The size is rounded once and used for both sides, so icons stay square.
        ctx.method_52707(class_1921::method_62277, sprite, Math.round(x), Math.round(y), s, s, c);
    }

    /** A whole texture stretched onto the box. */
    public static void picture(class_332 ctx, class_2960 texture, float x, float y, float w, float h, int color) {
        int c = apply(color);
        if (c >>> 24 == 0) return;
        int rw = Math.round(w), rh = Math.round(h);
        // A texture size equal to the drawn size maps the full image (UV 0..1) onto the box.
        ctx.method_25291(class_1921::method_62277, texture, Math.round(x), Math.round(y), 0f, 0f, rw, rh, rw, rh, c);
    }

    /** The game's scissor is already a stack (nested areas intersect, disable restores the outer), so this maps onto it. */
    public static void pushScissor(class_332 ctx, float x, float y, float w, float h) {
        // Rounded to whole pixels like the fills; each push needs exactly one popScissor after it.
        ctx.method_44379(Math.round(x), Math.round(y), Math.round(x + w), Math.round(y + h));
    }

    public static void popScissor(class_332 ctx) {
        ctx.method_44380();
    }

    /** Three bands that do not overlap, the outer two shortened by cut on each side. */
    private static void notched(class_332 ctx, float x, float y, float w, float h, int cut, int color) {
        int x1 = Math.round(x), y1 = Math.round(y), x2 = Math.round(x + w), y2 = Math.round(y + h);
        // The cut is capped so the middle band keeps at least one row. In a 4 px tall box a cut of
        // 1 is kept ((4 - 1) / 2 = 1); in a 2 px box it drops to 0 and a plain fill is drawn.
        int c = Math.min(cut, (Math.min(x2 - x1, y2 - y1) - 1) / 2);
        if (c <= 0) {
            fill(ctx, x1, y1, x2, y2, color);
            return;
        }
        // The top band is inset by c on both sides, the bottom band mirrors it, and the middle
        // band takes the full width between them.
        fill(ctx, x1 + c, y1, x2 - c, y1 + c, color);
        fill(ctx, x1, y1 + c, x2, y2 - c, color);
        fill(ctx, x1 + c, y2 - c, x2 - c, y2, color);
    }

    private static void fill(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
        int c = apply(color);
        // Empty or inverted boxes and zero alpha draw nothing.
        if (x2 <= x1 || y2 <= y1 || c >>> 24 == 0) return;
        ctx.method_25294(x1, y1, x2, y2, c);
    }
}
