/*
 * Draws a numeric setting as a 29-pixel row: the name and formatted value on top, and a track with
 * a gradient fill and a round knob below. Mouse x on the track maps to a 0–1 fraction that is
 * passed to the setting. A left press in the lower part of the row starts a drag, each drag event
 * reapplies the position, and a release ends it. The dragging flag carries the state between these
 * three calls. The fill animation starts at the setting's current fraction, so no sweep plays when
 * the row first appears.
 */
package com.mitevio.ui.clickgui.component;

import com.mitevio.core.setting.SliderSetting;
import com.mitevio.ui.Theme;
import com.mitevio.ui.anim.AnimatedFloat;
import com.mitevio.ui.render.CrushFont;
import com.mitevio.ui.render.Render2D;
import com.mitevio.util.ColorUtil;
import com.mitevio.util.MathUtil;

import net.minecraft.class_332;

/** Continuous value. Drag the handle, or click the bar to jump there. */
public final class SliderComponent extends SettingComponent {

    private static final float TRACK_HEIGHT = 3f;
    private static final float KNOB_RADIUS = 4f;
    private static final float TOTAL = 29f;

    private final SliderSetting value;
    private final AnimatedFloat fill;
    /**
     * Set only by a left press in the track area; while it is set, drag events apply even when the
     * mouse has left the row.
     */
    private boolean dragging;

    public SliderComponent(SliderSetting setting) {
        super(setting);
        this.value = setting;
        this.fill = new AnimatedFloat((float) setting.getPercent(), 18f);
    }

    @Override
    public float getHeight() {
        return TOTAL;
    }

    @Override
    public void render(class_332 ctx, double mouseX, double mouseY, float delta) {
        boolean hovered = isInside(mouseX, mouseY, x, y, x + width, y + TOTAL);
        hover.update(delta, hovered || dragging ? 1f : 0f);

        // Name on the left, the live readout on the right.
        CrushFont.draw(ctx, setting.getName(), x + 10f, y + 2f, 10f,
                ColorUtil.mix(Theme.textDim, Theme.text, hover.get()));
        CrushFont.drawRight(ctx, value.getDisplayValue(), x + width - 10f, y + 2f, 10f, Theme.accent(), true);

        float trackX = x + 10f;
        float trackWidth = width - 20f;
        float trackY = y + 17f;
        // The bar eases toward the setting's fraction instead of jumping there, and the eased
        // value is stored in the setting's anim field.
        float percent = fill.update(delta, (float) value.getPercent());
        value.anim = percent;

        Render2D.rounded(ctx, trackX, trackY, trackWidth, TRACK_HEIGHT, TRACK_HEIGHT / 2f,
                ColorUtil.withAlpha(Theme.text, 22));
        // Skipped near zero so no zero-width rounded bar is drawn.
        if (percent > 0.001f)
            Render2D.gradientH(ctx, trackX, trackY, trackWidth * percent, TRACK_HEIGHT, TRACK_HEIGHT / 2f,
                    Theme.accent(), Theme.accentTo());

        float knobX = trackX + trackWidth * percent;
        // The knob grows by up to 0.8 with the hover value, which stays at 1 while dragging.
        float knobRadius = KNOB_RADIUS + hover.get() * 0.8f;
        Render2D.circle(ctx, knobX, trackY + TRACK_HEIGHT / 2f, knobRadius, 0xFFFFFFFF);
        Render2D.circle(ctx, knobX, trackY + TRACK_HEIGHT / 2f, knobRadius - 1.6f, Theme.accent());
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        // The hit area starts 10 below the top, so clicks on the name line do nothing and only the
        // track area starts a drag.
        if (isInside(mouseX, mouseY, x, y + 10f, x + width, y + TOTAL)) {
            dragging = true;
            apply(mouseX);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (dragging) {
            apply(mouseX);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // A release of any button ends a drag, not only the left one.
        if (dragging) {
            dragging = false;
            return true;
        }
        return false;
    }

    private void apply(double mouseX) {
        float trackX = x + 10f;
        // The width is floored at 1 so a very narrow row never divides by zero. Example: with the
        // track at x = 110 and width 100, a mouse at 135 gives 0.25, and a mouse at 90 clamps to
        // 0.
        float trackWidth = Math.max(1f, width - 20f);
        value.setPercent(MathUtil.clamp((float) (mouseX - trackX) / trackWidth, 0f, 1f));
    }
}
