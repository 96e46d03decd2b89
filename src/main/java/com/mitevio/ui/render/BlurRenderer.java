/*
 * Both entry points draw nothing. beginFrame keeps no state, and panel reports false for every box
 * whatever its arguments, so callers that test the result always take their own fill path.
 */
package com.mitevio.ui.render;

import net.minecraft.class_332;

/**
 * Frosted-glass backdrops. Blurring what lies behind a panel is the work of a dedicated renderer
 * (shaders and a framebuffer copy), which is not rebuilt here: panel() never draws, and callers
 * fall back to their plain fill.
 */
public final class BlurRenderer {

    private BlurRenderer() {
    }

    /** Marks the start of a frame; with no captured backdrop there is nothing to reset. */
    public static void beginFrame() {
    }

    /** Answers whether a blurred backdrop was drawn under the box: here never. */
    public static boolean panel(class_332 ctx, float x, float y, float w, float h, float radius, float opacity) {
        return false;
    }
}
