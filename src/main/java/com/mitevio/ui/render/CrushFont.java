/*
 * Draws and measures UI text at any pixel size through the game's text renderer. Every draw goes
 * through render, which pushes the matrix, moves to the position, scales by size over the
 * renderer's line height, and then pops. Widths use the same scale, so centred text, right-aligned
 * text and trimming line up with what is drawn. Colours pass through Render2D.apply, so the global
 * alpha fades text along with shapes.
 */
package com.mitevio.ui.render;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Text at a pixel size through the game's text renderer, whose line is 9 px: the matrix is scaled
 * by size / 9. The medium face is the same font drawn with its shadow, which reads bolder and
 * keeps the widths of the regular face.
 */
public final class CrushFont {

    private static final String ELLIPSIS = "…";

    private CrushFont() {
    }

    public static void draw(class_332 ctx, String text, float x, float y, float size, int color) {
        render(ctx, text, x, y, size, color, false);
    }

    /** Returns the x where the text ends, so more text can follow it. */
    public static float drawMedium(class_332 ctx, String text, float x, float y, float size, int color) {
        return render(ctx, text, x, y, size, color, true);
    }

    public static void drawCentered(class_332 ctx, String text, float centerX, float y, float size, int color, boolean medium) {
        render(ctx, text, centerX - width(text, size, medium) * 0.5f, y, size, color, medium);
    }

    public static void drawRight(class_332 ctx, String text, float right, float y, float size, int color, boolean medium) {
        render(ctx, text, right - width(text, size, medium), y, size, color, medium);
    }

    public static float width(String text, float size) {
        return width(text, size, false);
    }

    /** Both faces share their advances, so medium does not change the width. */
    public static float width(String text, float size, boolean medium) {
        class_327 font = font();
        // Example: text 30 units wide at size 12 with a 9 px line measures 30 * 12 / 9 = 40 px.
        return font.method_1727(text) * size / font.field_2000;
    }

    /** The 9 px line scaled to the size. */
    public static float height(float size) {
        return size;
    }

    /** Top y that centres text of this size in a box. */
    public static float centerY(float top, float boxHeight, float size) {
        // The last of the 9 rows is line spacing below the glyphs, so centre the upper 8.
        return top + (boxHeight - size * 8f / 9f) * 0.5f;
    }

    /** The text, cut and ended with an ellipsis when it is wider than maxWidth. */
    public static String trim(String text, float size, float maxWidth, boolean medium) {
        // Text that already fits is returned unchanged, with no ellipsis.
        if (width(text, size, medium) <= maxWidth) return text;
        int end = text.length();
        while (end > 0 && width(text.substring(0, end) + ELLIPSIS, size, medium) > maxWidth) end--;
        // The loop drops one character at a time until the cut text plus the ellipsis fits. If
        // nothing fits, end reaches 0 and only the ellipsis is returned. Trailing spaces are
        // stripped after the cut, so the result can be a little narrower than the width it was
        // measured at.
        return text.substring(0, end).stripTrailing() + ELLIPSIS;
    }

    private static float render(class_332 ctx, String text, float x, float y, float size, int color, boolean medium) {
        // The end x is returned even when nothing is drawn, so text that follows keeps its
        // spacing.
        float end = x + width(text, size, medium);
        int c = Render2D.apply(color);
        // The game's text renderer draws an alpha below 4 as fully opaque, so such text is skipped.
        if (c >>> 24 < 4 || text.isEmpty()) return end;
        class_327 font = font();
        float scale = size / font.field_2000;
        class_4587 matrices = ctx.method_51448();
        // Push and pop bracket the move and scale, so later draws on the same context are not
        // affected.
        matrices.method_22903();
        matrices.method_46416(x, y, 0f);
        matrices.method_22905(scale, scale, 1f);
        // The last argument turns on the renderer's shadow, which is what makes the medium face.
        ctx.method_51433(font, text, 0, 0, c, medium);
        matrices.method_22909();
        return end;
    }

    private static class_327 font() {
        return class_310.method_1551().field_1772;
    }
}
