/*
 * Draws a setting row with the name on the left and a sliding pill switch on the right, and flips
 * the boolean setting on a left click anywhere in the 18 px row. Each render eases the knob
 * animation toward 1 or 0 from the setting's current value and writes the eased value into the
 * setting's anim field. That one number from 0 to 1 then drives the track color, knob position,
 * knob color and label brightness.
 */
package com.mitevio.ui.clickgui.component;

import com.mitevio.core.setting.BooleanSetting;
import com.mitevio.ui.Theme;
import com.mitevio.ui.anim.AnimatedFloat;
import com.mitevio.ui.render.CrushFont;
import com.mitevio.ui.render.Render2D;
import com.mitevio.util.ColorUtil;

import net.minecraft.class_332;

/** Animated pill toggle. */
public final class BooleanComponent extends SettingComponent {

    private static final float TRACK_WIDTH = 20f, TRACK_HEIGHT = 11f;
    private final BooleanSetting value;
    private final AnimatedFloat knob;

    public BooleanComponent(BooleanSetting setting) {
        super(setting);
        this.value = setting;
        // Starting the animation at the setting's current state makes the switch appear already in
        // place rather than sliding on first render.
        this.knob = new AnimatedFloat(setting.get() ? 1f : 0f, 16f);
    }

    @Override
    public float getHeight() { return 18f; }

    @Override
    public void render(class_332 g, double mx, double my, float delta) {
        float tx = x + width - 10f - TRACK_WIDTH;
        float ty = y + (18f - TRACK_HEIGHT) / 2f;
        boolean hovered = isInside(mx, my, x, y, x + width, y + 18f);
        hover.update(delta, hovered ? 1f : 0f);
        float k = knob.update(delta, value.get() ? 1f : 0f);
        value.anim = k;

        // The label is bright when the switch is on or the row is hovered, whichever is stronger.
        int label = ColorUtil.mix(Theme.textDim, Theme.text, Math.max(k, hover.get()));
        CrushFont.draw(g, setting.getName(), x + 10f, CrushFont.centerY(y, 18f, 10f), 10f, label);

        int off = ColorUtil.withAlpha(Theme.text, 26);
        int on = Theme.accent();
        Render2D.rounded(g, tx, ty, TRACK_WIDTH, TRACK_HEIGHT, TRACK_HEIGHT / 2f, ColorUtil.mix(off, on, k));
        float knobSize = TRACK_HEIGHT - 3f;
        // Knob travel is track width minus knob size minus 3 px of padding: 20 - 8 - 3 = 9, so k =
        // 0 puts the knob at tx + 1.5 and k = 1 at tx + 10.5.
        float kx = tx + 1.5f + (TRACK_WIDTH - knobSize - 3f) * k;
        Render2D.rounded(g, kx, ty + 1.5f, knobSize, knobSize, knobSize * 0.5f, ColorUtil.mix(0xFFB6BCC6, 0xFFFFFFFF, k));
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button == 0 && isInside(mx, my, x, y, x + width, y + 18f)) {
            value.toggle();
            return true;
        }
        return false;
    }
}
