/*
 * Holds the palette and corner radii that widgets read each time they draw, through static fields
 * and accessors. The public fields can be changed at run time and take effect on the next draw,
 * while the accent, panel and background bases are fixed. panel() works out its colour from PANEL
 * and panelOpacity on every call.
 */
package com.mitevio.ui;

import com.mitevio.util.ColorUtil;

/** Colours and radii of the mod's dark theme with a pink accent. */
public final class Theme {

    public static int text = 0xFFF1EEF4;
    public static int textDim = 0xFF9C96A6;
    public static int outline = 0x1FFFFFFF;
    public static int shadow = 0xAA000000;
    public static int panelAlt = 0xFF1D1A24;
    public static float radius = 10f;
    public static float widgetRadius = 7f;
    /**
     * Alpha factor for panel(): PANEL's alpha of 255 becomes round(255 * 0.86) = 219.
     */
    public static float panelOpacity = 0.86f;

    private static final int ACCENT = 0xFFFF4FB0;
    private static final int ACCENT_TO = 0xFFB45CFF;
    private static final int PANEL = 0xFF15131B;
    private static final int BACKGROUND = 0xFF100E15;

    private Theme() {
    }

    public static int accent() {
        return ACCENT;
    }

    public static int accentTo() {
        return ACCENT_TO;
    }

    /** Widget backing, translucent by panelOpacity so the world shows through a little. */
    public static int panel() {
        return ColorUtil.multAlpha(PANEL, panelOpacity);
    }

    public static int background() {
        return BACKGROUND;
    }

    /** Global HUD scale; each widget multiplies it by its own scale. */
    public static float hudScale() {
        return 1f;
    }
}
