/*
 * Checks the colour, layout and text-trim helpers on fixed numbers, and checks that Render2D's
 * global alpha scales every colour the draw context records, for fills and text alike. The alpha
 * is global, so the last test puts it back to 1 in finally.
 */
package com.mitevio.ui.render;

import static org.junit.jupiter.api.Assertions.*;

import com.mitevio.util.ColorUtil;
import com.mitevio.util.MathUtil;

import java.util.List;

import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

class DrawingTest {

    @Test
    void colourMixingAlphaAndHsb() {
        // Mixing works per channel, alpha included, so halfway between 0xFF and 0x00 gives 0x80 in
        // each channel. A factor above 1 or below 0 is held at the ends.
        assertEquals(0x80808080, ColorUtil.mix(0xFF000000, 0x00FFFFFF, 0.5f));
        assertEquals(0x00FFFFFF, ColorUtil.mix(0xFF000000, 0x00FFFFFF, 2f));
        assertEquals(0xFF000000, ColorUtil.mix(0xFF000000, 0x00FFFFFF, -1f));
        // Alpha is clamped to 0..255, so 300 gives 0xFF and −5 gives 0.
        assertEquals(0xFF123456, ColorUtil.withAlpha(0x00123456, 300));
        assertEquals(0x00123456, ColorUtil.withAlpha(0xFF123456, -5));
        assertEquals(0x40FFFFFF, ColorUtil.multAlpha(0x80FFFFFF, 0.5f));
        // Brightness scales red, green and blue but not alpha: 0xFF, 0x80 and 0x40 halve to 0x80,
        // 0x40 and 0x20. Doubling 0xC0 goes past 255 and is held at 0xFF.
        assertEquals(0x80804020, ColorUtil.brightness(0x80FF8040, 0.5f));
        assertEquals(0x80FFFFFF, ColorUtil.brightness(0x80C0C0C0, 2f));
        float[] hsb = new float[3];
        // Round trip through HSB, including transparent black and opaque white, where hue has no
        // meaning; alpha is passed around separately.
        for (int c : new int[]{0xFF3366CC, 0x80FF4FB0, 0x00000000, 0xFFFFFFFF}) {
            ColorUtil.argbToHsb(c, hsb);
            assertEquals(c, ColorUtil.hsbToArgb(hsb[0], hsb[1], hsb[2], ColorUtil.alpha(c)));
        }
    }

    @Test
    void healthGradientRunsFromRedToGreen() {
        for (float f : new float[]{-1f, 0f}) assertEquals(0xFFFF4B4B, ColorUtil.healthGradient(f));
        assertEquals(0xFFFFD34A, ColorUtil.healthGradient(0.5f));
        for (float f : new float[]{1f, 3f}) assertEquals(0xFF5BE37D, ColorUtil.healthGradient(f));
    }

    @Test
    void layoutMathAndTrim() {
        assertEquals(1f, MathUtil.clamp(5f, 0f, 1f));
        assertEquals(0f, MathUtil.clamp(-5f, 0f, 1f));
        // Snapping to a step of 2 gives 6; with 0.5 it moves half way: 5.2 + (6 − 5.2) × 0.5 =
        // 5.6.
        assertEquals(6f, MathUtil.snap(5.2f, 2f, 1f));
        assertEquals(5.6f, MathUtil.snap(5.2f, 2f, 0.5f), 1e-5f);
        // The value moves by speed × time, 6 × 0.1 = 0.6, without passing the target: from 0.9 it
        // stops at 1, and from 1 towards 0 it reaches 0.4.
        assertEquals(1f, MathUtil.approach(0.9f, 1f, 6f, 0.1f));
        assertEquals(0.4f, MathUtil.approach(1f, 0f, 6f, 0.1f), 1e-5f);
        // Half-open: boxes that touch never both claim the shared edge.
        assertTrue(MathUtil.inside(0, 0, 0, 0, 10, 10));
        assertFalse(MathUtil.inside(10, 5, 0, 0, 10, 10));
        assertFalse(MathUtil.inside(5, 10, 0, 0, 10, 10));
        // The stand-in font is 6 px a character at size 9.
        assertEquals("Hi", CrushFont.trim("Hi", 9f, 12f, false));
        // Hello plus the ellipsis is 36 px, within 40. For ab cd at 24 px the result is ab…, with
        // the space before the cut dropped. A width of 3 px, narrower than the ellipsis, still
        // gives the ellipsis alone.
        assertEquals("Hello…", CrushFont.trim("Hello world", 9f, 40f, false));
        assertEquals("ab…", CrushFont.trim("ab cd", 9f, 24f, false));
        assertEquals("…", CrushFont.trim("Hello", 9f, 3f, true));
    }

    @Test
    void globalAlphaReachesTheDrawnColour() {
        class_332 ctx = new class_332();
        try {
            Render2D.setAlpha(0.5f);
            Render2D.rect(ctx, 0, 0, 10, 10, 0xFFFF0000);
            Render2D.rect(ctx, 0, 0, 10, 10, 0x80FF0000);
            CrushFont.draw(ctx, "hi", 0, 0, 9f, 0xFF00FF00);
            // The game draws an alpha below 4 opaque, so such text is skipped.
            Render2D.setAlpha(0.01f);
            CrushFont.draw(ctx, "gone", 0, 0, 9f, 0xFF00FF00);
            // An alpha above 1 is held at 1, so this fill keeps 0xFF.
            Render2D.setAlpha(2f);
            Render2D.rect(ctx, 0, 0, 10, 10, 0xFFFF0000);
        } finally {
            Render2D.setAlpha(1f);
        }
        // At alpha 0.5, 0xFF halves to 0x80 and 0x80 to 0x40. The text hi is 2 × 6 = 12 px wide,
        // and gone is absent because it was skipped.
        assertEquals(List.of("fill 0.0,0.0 10.0x10.0 #80FF0000", "fill 0.0,0.0 10.0x10.0 #40FF0000",
                "text 0.0,0.0 12.0x9.0 #8000FF00 \"hi\"", "fill 0.0,0.0 10.0x10.0 #FFFF0000"), ctx.lines);
    }
}
