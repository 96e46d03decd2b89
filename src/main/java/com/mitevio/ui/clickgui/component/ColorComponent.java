/*
 * Edits a color setting through a header row that expands into a picker. A header click toggles
 * pickerOpen, and each render eases the sweep animation toward it, uses it for getHeight and for a
 * scissor that reveals the body gradually, and writes it back to pickerAnim. A click on the
 * square, hue strip, alpha bar or speed track sets dragTarget and applies once; mouseDragged keeps
 * applying to that target until mouseReleased. render, mouseClicked and mouseDragged each
 * recompute the same layout from x, y and width, so any layout change has to be made in all three.
 * All color edits go through currentStop and setStop, which choose between the main color and, in
 * gradient mode with the swatch toggled, the second gradient stop.
 */
package com.mitevio.ui.clickgui.component;

import com.mitevio.core.setting.ColorSetting;
import com.mitevio.ui.Theme;
import com.mitevio.ui.anim.AnimatedFloat;
import com.mitevio.ui.render.CrushFont;
import com.mitevio.ui.render.Render2D;
import com.mitevio.util.ColorUtil;
import com.mitevio.util.MathUtil;

import net.minecraft.class_332;

/**
 * Color row: a name that toggles an expandable picker —
 * a saturation/brightness square, a hue strip, a transparency bar, a
 * mode selector (static / fade / gradient), and a speed slider for the animated modes.
 */
public final class ColorComponent extends SettingComponent {

    private static final float SQUARE_WIDTH = 96f, SQUARE_HEIGHT = 62f, HUE_WIDTH = 9f, GAP = 6f;
    private static final float ALPHA_HEIGHT = 8f, MODE_HEIGHT = 15f, BODY_PADDING = 8f;

    private final ColorSetting value;
    private final AnimatedFloat sweep = new AnimatedFloat(0f, 14f);
    /**
     * Scratch buffer shared by renderBody, applySquare and applyHue; its contents only hold right
     * after a call to argbToHsb fills it.
     */
    private final float[] hsb = new float[3];

    /**
     * Set on mouse down and cleared by mouseReleased or collapse; -1 means no drag is in progress.
     */
    private int dragTarget = -1; // 0 sv, 1 hue, 2 alpha, 3 speed
    /**
     * Routes edits to the gradient's second stop, but only while the mode is GRADIENT; clicking
     * any mode tab resets it.
     */
    private boolean editingSecondStop;

    public ColorComponent(ColorSetting setting) {
        super(setting);
        this.value = setting;
    }

    private float bodyHeight() {
        // Sums to 8 + 62 + 6 + 8 + 6 + 15 + 8 = 113 in static mode and 127 otherwise, the extra 14
        // holding the speed row.
        return BODY_PADDING * 2f + SQUARE_HEIGHT + GAP + ALPHA_HEIGHT + GAP + MODE_HEIGHT
                + (value.getMode() == ColorSetting.Mode.STATIC ? 0f : 14f);
    }

    @Override
    public float getHeight() { return 18f + sweep.get() * bodyHeight(); }

    @Override
    public void render(class_332 g, double mx, double my, float delta) {
        boolean hovered = isInside(mx, my, x, y, x + width, y + 18f);
        hover.update(delta, hovered ? 1f : 0f);
        float f = sweep.update(delta, value.pickerOpen ? 1f : 0f);
        value.pickerAnim = f;

        CrushFont.draw(g, setting.getName(), x + 10f, CrushFont.centerY(y, 18f, 10f), 10f,
                ColorUtil.mix(Theme.textDim, Theme.text, hover.get()));

        // current color chip
        float chip = 12f, cx = x + width - 10f - chip, cy = y + (18f - chip) * 0.5f;
        Render2D.rounded(g, cx, cy, chip, chip, 4f, 0xFF15151A);
        Render2D.rounded(g, cx + 1f, cy + 1f, chip - 2f, chip - 2f, 3f, value.getColor());
        Render2D.outline(g, cx, cy, chip, chip, 4f, 1f, ColorUtil.withAlpha(0xFFFFFFFF, 40));

        // Below 0.01 the picker counts as closed and no body or scissor is drawn.
        if (f <= 0.01f) return;
        // clip the body to the currently revealed height while opening/closing
        Render2D.pushScissor(g, x, y + 18f, width, bodyHeight() * f);
        renderBody(g, mx, my, delta);
        Render2D.popScissor(g);
    }

    private void renderBody(class_332 g, double mx, double my, float delta) {
        int c = currentStop();
        ColorUtil.argbToHsb(c, hsb);
        // body panel
        float bx = x + 10f, by = y + 18f, bw = width - 20f, bh = bodyHeight();
        Render2D.rounded(g, bx, by, bw, bh - 2f, 7f, ColorUtil.withAlpha(Theme.panelAlt, 235));

        float sx = bx + BODY_PADDING, sy = by + BODY_PADDING;
        // The square never exceeds 96 px and shrinks when the row is too narrow to fit it beside
        // the hue strip and gap.
        float sw = Math.min(SQUARE_WIDTH, bw - BODY_PADDING * 2f - HUE_WIDTH - GAP);

        // saturation/brightness square: hue base + white/black overlays
        int hueARGB = ColorUtil.hsbToArgb(hsb[0], 1f, 1f, 255);
        Render2D.gradientH(g, sx, sy, sw, SQUARE_HEIGHT, 4f, 0xFFFFFFFF, hueARGB);
        // A white-to-hue pass topped with a transparent-to-black pass puts saturation 0 on the
        // left edge and brightness 0 at the bottom, matching markerX and markerY and the mapping
        // in applySquare.
        Render2D.gradientV(g, sx, sy, sw, SQUARE_HEIGHT, 4f, 0x00000000, 0xFF000000);
        // cross-hair marker
        float markerX = sx + sw * hsb[1];
        float markerY = sy + SQUARE_HEIGHT * (1f - hsb[2]);
        Render2D.circleOutline(g, markerX, markerY, 3.5f, 1.4f, 0xFFFFFFFF);
        Render2D.circleOutline(g, markerX, markerY, 4.6f, 1f, 0x66000000);

        // hue strip (adjacent vertical slices)
        float hx = sx + sw + GAP;
        int slices = 6;
        float segment = SQUARE_HEIGHT / slices;
        for (int i = 0; i < slices; i++) {
            int from = ColorUtil.hsbToArgb(i / (float) slices, 1f, 1f, 255);
            int to = ColorUtil.hsbToArgb((i + 1) / (float) slices, 1f, 1f, 255);
            // Only the top slice gets rounded top corners and only the bottom slice rounded bottom
            // corners, so the strip reads as one rounded bar.
            float ra = i == 0 ? 3f : 0f, rb = i == slices - 1 ? 3f : 0f;
            // slices overlap by half a pixel to hide seams between them
            Render2D.roundedGradient(g, hx, sy + segment * i, HUE_WIDTH, segment + 0.5f,
                    ra, ra, rb, rb, from, from, to, to, 0f, 0f);
        }
        // The hue marker sits at hue times strip height, the inverse of applyHue.
        float hyMark = sy + SQUARE_HEIGHT * hsb[0];
        Render2D.rounded(g, hx - 1.5f, hyMark - 1.5f, HUE_WIDTH + 3f, 3f, 1.5f, 0xFFFFFFFF);

        // transparency bar (dark backing + alpha gradient)
        float ay = sy + SQUARE_HEIGHT + GAP, aw = sw + GAP + HUE_WIDTH;
        Render2D.rounded(g, sx, ay, aw, ALPHA_HEIGHT, 4f, 0xFF2A2A33);
        Render2D.gradientH(g, sx, ay, aw, ALPHA_HEIGHT, 4f, ColorUtil.withAlpha(c, 0), ColorUtil.withAlpha(c, 255));
        // The alpha handle sits at alpha / 255 along the bar, e.g. alpha 128 is just past the
        // middle.
        float ax = sx + aw * (ColorUtil.alpha(c) / 255f);
        Render2D.rounded(g, ax - 1.5f, ay - 1.5f, 3f, ALPHA_HEIGHT + 3f, 1.5f, 0xFFFFFFFF);

        // mode selector: static / fade / gradient
        float modeY = ay + ALPHA_HEIGHT + GAP;
        ColorSetting.Mode[] modes = ColorSetting.Mode.values();
        // Splits aw into equal tabs with 4 px gaps; at full width aw = 96 + 6 + 9 = 111, so three
        // modes give tabs of (111 - 8) / 3 ≈ 34.3 px.
        float mw = (aw - 4f * (modes.length - 1)) / modes.length;
        for (int i = 0; i < modes.length; i++) {
            ColorSetting.Mode mode = modes[i];
            float tx = sx + i * (mw + 4f);
            boolean active = value.getMode() == mode;
            boolean h = isInside(mx, my, tx, modeY, tx + mw, modeY + MODE_HEIGHT);
            Render2D.rounded(g, tx, modeY, mw, MODE_HEIGHT, MODE_HEIGHT / 3f,
                    active ? ColorUtil.multAlpha(Theme.accent(), 0.22f)
                            : ColorUtil.withAlpha(Theme.text, h ? 24 : 14));
            CrushFont.drawCentered(g, mode.getDisplay(), tx + mw * 0.5f, CrushFont.centerY(modeY, MODE_HEIGHT, 10f), 10f,
                    active ? Theme.accent() : Theme.textDim, active);
        }
        if (value.getMode() == ColorSetting.Mode.STATIC) return;

        // speed slider (and gradient second-stop swatch)
        float speedY = modeY + MODE_HEIGHT + 4f;
        // In gradient mode the slider is shortened by 22 px to leave room for the 12 px
        // second-stop swatch at the right end.
        float speedWidth = value.getMode() == ColorSetting.Mode.GRADIENT ? aw - 22f : aw;
        CrushFont.draw(g, "Speed", sx, speedY - 0.5f, 10f, Theme.textDim);
        float trackX = sx + 30f, trackWidth = Math.max(10f, speedWidth - 30f);
        Render2D.rounded(g, trackX, speedY + 3.5f, trackWidth, 3f, 1.5f, ColorUtil.withAlpha(Theme.text, 22));
        // Maps speed 0.1 to 3.0 onto 0 to 1; speed 1.55 gives (1.55 - 0.1) / 2.9 = 0.5, the
        // track's midpoint.
        float f = MathUtil.clamp((value.getSpeed() - 0.1f) / 2.9f, 0f, 1f);
        Render2D.rounded(g, trackX, speedY + 3.5f, trackWidth * f, 3f, 1.5f, Theme.accent());
        Render2D.circle(g, trackX + trackWidth * f, speedY + 5f, 3.2f, 0xFFFFFFFF);

        if (value.getMode() == ColorSetting.Mode.GRADIENT) {
            float swatchSize = 12f, swatchX = sx + aw - swatchSize;
            Render2D.rounded(g, swatchX, speedY - 1f, swatchSize, swatchSize, 4f, value.getGradientTo());
            Render2D.outline(g, swatchX, speedY - 1f, swatchSize, swatchSize, 4f, 1f,
                    editingSecondStop ? Theme.accent() : ColorUtil.withAlpha(0xFFFFFFFF, 50));
        }
    }

    private int currentStop() {
        // Outside GRADIENT mode the flag is ignored and the main color is read even if the flag is
        // still set.
        return editingSecondStop && value.getMode() == ColorSetting.Mode.GRADIENT
                ? value.getGradientTo() : value.getRaw();
    }

    private void setStop(int argb) {
        if (editingSecondStop && value.getMode() == ColorSetting.Mode.GRADIENT) value.setGradientTo(argb);
        else value.setValue(argb);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // The header toggles the picker for any mouse button.
        if (isInside(mx, my, x, y, x + width, y + 18f)) {
            value.pickerOpen = !value.pickerOpen;
            return true;
        }
        // While closed, only the header reacts; body clicks fall through.
        if (!value.pickerOpen) return false;
        float bx = x + 10f, by = y + 18f, bw = width - 20f;
        float sx = bx + BODY_PADDING, sy = by + BODY_PADDING;
        float sw = Math.min(SQUARE_WIDTH, bw - BODY_PADDING * 2f - HUE_WIDTH - GAP);
        float hx = sx + sw + GAP, ay = sy + SQUARE_HEIGHT + GAP, aw = sw + GAP + HUE_WIDTH;
        float modeY = ay + ALPHA_HEIGHT + GAP;

        if (isInside(mx, my, sx, sy, sx + sw, sy + SQUARE_HEIGHT)) { dragTarget = 0; applySquare(mx, my, sx, sy, sw); return true; }
        if (isInside(mx, my, hx, sy, hx + HUE_WIDTH, sy + SQUARE_HEIGHT)) { dragTarget = 1; applyHue(my, sy); return true; }
        // The alpha hit area reaches 2 px above and below the 8 px bar so the thin bar is easier
        // to grab.
        if (isInside(mx, my, sx, ay - 2f, sx + aw, ay + ALPHA_HEIGHT + 2f)) { dragTarget = 2; applyAlpha(mx, sx, aw); return true; }

        ColorSetting.Mode[] modes = ColorSetting.Mode.values();
        float mw = (aw - 4f * (modes.length - 1)) / modes.length;
        for (int i = 0; i < modes.length; i++) {
            float tx = sx + i * (mw + 4f);
            if (isInside(mx, my, tx, modeY, tx + mw, modeY + MODE_HEIGHT)) {
                value.setMode(modes[i]);
                // Changing mode always returns editing to the main color.
                editingSecondStop = false;
                return true;
            }
        }
        if (value.getMode() != ColorSetting.Mode.STATIC) {
            float speedY = modeY + MODE_HEIGHT + 4f;
            float speedWidth = value.getMode() == ColorSetting.Mode.GRADIENT ? aw - 22f : aw;
            float trackX = sx + 30f, trackW = Math.max(10f, speedWidth - 30f);
            // The hit area spans speedY to speedY + 10, covering the track drawn at speedY + 3.5
            // and the knob centred at speedY + 5.
            if (isInside(mx, my, trackX, speedY, trackX + trackW, speedY + 10f)) { dragTarget = 3; applySpeed(mx, trackX, trackW); return true; }
            if (value.getMode() == ColorSetting.Mode.GRADIENT && isInside(mx, my, sx + aw - 12f, speedY - 1f, sx + aw, speedY + 11f)) {
                editingSecondStop = !editingSecondStop;
                return true;
            }
        }
        // The full body height is used here even while the sweep is still animating.
        return isInside(mx, my, bx, by, bx + bw, by + bodyHeight()); // swallow clicks inside picker
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button) {
        // Dragging also stops if the picker is closed while a drag target is still set.
        if (dragTarget < 0 || !value.pickerOpen) return false;
        float bx = x + 10f, bw = width - 20f;
        float sx = bx + BODY_PADDING, sy = y + 18f + BODY_PADDING;
        float sw = Math.min(SQUARE_WIDTH, bw - BODY_PADDING * 2f - HUE_WIDTH - GAP);
        float aw = sw + GAP + HUE_WIDTH;
        switch (dragTarget) {
            case 0 -> applySquare(mx, my, sx, sy, sw);
            case 1 -> applyHue(my, sy);
            case 2 -> applyAlpha(mx, sx, aw);
            case 3 -> {
                // Recomputes the same speed track geometry that render and mouseClicked use, so
                // dragging follows the drawn track.
                float sliderWidth = value.getMode() == ColorSetting.Mode.GRADIENT ? aw - 22f : aw;
                applySpeed(mx, sx + 30f, Math.max(10f, sliderWidth - 30f));
            }
            default -> {}
        }
        return true;
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        // Any button release ends the drag and reports the event handled.
        if (dragTarget >= 0) { dragTarget = -1; return true; }
        return false;
    }

    private void applySquare(double mx, double my, float sx, float sy, float sw) {
        int c = currentStop();
        ColorUtil.argbToHsb(c, hsb);
        // With sw = 96, a cursor 48 px right of sx gives saturation 0.5; positions past either
        // edge clamp to 0 or 1.
        float saturation = MathUtil.clamp((float) (mx - sx) / sw, 0f, 1f);
        float brightness = 1f - MathUtil.clamp((float) (my - sy) / SQUARE_HEIGHT, 0f, 1f);
        // Hue and alpha are kept from the current stop; only saturation and brightness change.
        setStop(ColorUtil.hsbToArgb(hsb[0], saturation, brightness, ColorUtil.alpha(c)));
    }

    private void applyHue(double my, float sy) {
        int c = currentStop();
        ColorUtil.argbToHsb(c, hsb);
        // Capping at 0.9999 keeps the bottom of the strip from giving hue 1, which in HSB is the
        // same red as 0 and would send the marker back to the top.
        float hue = MathUtil.clamp((float) (my - sy) / SQUARE_HEIGHT, 0f, 0.9999f);
        setStop(ColorUtil.hsbToArgb(hue, hsb[1], hsb[2], ColorUtil.alpha(c)));
    }

    private void applyAlpha(double mx, float sx, float aw) {
        float f = MathUtil.clamp((float) (mx - sx) / aw, 0f, 1f);
        // Only the alpha byte changes; a cursor halfway along gives round(0.5 * 255) = 128.
        setStop(ColorUtil.withAlpha(currentStop(), Math.round(f * 255f)));
    }

    private void applySpeed(double mx, float trackX, float trackWidth) {
        float f = MathUtil.clamp((float) (mx - trackX) / trackWidth, 0f, 1f);
        // Linear mapping back to 0.1 to 3.0, e.g. the track's midpoint sets speed 1.55.
        value.setSpeed(0.1f + f * 2.9f);
    }

    @Override
    public void collapse() {
        // Closes the picker and ends any drag, leaving editingSecondStop as it was.
        value.pickerOpen = false;
        dragTarget = -1;
    }
}
