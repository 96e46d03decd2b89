/*
 * Draws a rounded button inset 10 px inside a 20 px row and calls the setting's press action on a
 * left click. Hover and a press animation value stored on the setting drive the fill, outline and
 * label colors. The press value is moved toward 0 every frame, so the flash after a press fades by
 * itself.
 */
package com.mitevio.ui.clickgui.component;

import com.mitevio.core.setting.ButtonSetting;
import com.mitevio.ui.Theme;
import com.mitevio.ui.render.CrushFont;
import com.mitevio.ui.render.Render2D;
import com.mitevio.util.ColorUtil;
import com.mitevio.util.MathUtil;

import net.minecraft.class_332;

/** Press-action button. */
public final class ButtonComponent extends SettingComponent {

    private static final float BUTTON_HEIGHT = 15f;
    private final ButtonSetting value;

    public ButtonComponent(ButtonSetting setting) {
        super(setting);
        this.value = setting;
    }

    @Override
    public float getHeight() { return 20f; }

    @Override
    public void render(class_332 g, double mx, double my, float delta) {
        float bx = x + 10f, by = y + (getHeight() - BUTTON_HEIGHT) * 0.5f, bw = width - 20f;
        boolean hovered = isInside(mx, my, bx, by, bx + bw, by + BUTTON_HEIGHT);
        hover.update(delta, hovered ? 1f : 0f);
        // pressAnim is read from and written back to the setting; here it is only ever moved
        // toward 0, at rate 6 scaled by delta.
        value.pressAnim = MathUtil.approach(value.pressAnim, 0f, 6f, delta);

        // Blends hover and press: a fully hovered idle button gives 0.35, and a fresh press
        // dominates until pressAnim falls below that.
        float f = Math.max(hover.get() * 0.35f, value.pressAnim);
        int idle = ColorUtil.multAlpha(Theme.accent(), 0.12f + 0.16f * hover.get());
        // The fill is a faint accent that strengthens with hover, mixed toward 55% accent in
        // proportion to pressAnim.
        int fill = ColorUtil.mix(idle, ColorUtil.multAlpha(Theme.accent(), 0.55f), value.pressAnim);
        Render2D.rounded(g, bx, by, bw, BUTTON_HEIGHT, BUTTON_HEIGHT / 2f, fill);
        Render2D.outline(g, bx, by, bw, BUTTON_HEIGHT, BUTTON_HEIGHT / 2f, 1f,
                ColorUtil.multAlpha(Theme.accent(), 0.25f + 0.5f * f));

        int c = ColorUtil.mix(Theme.text, 0xFFFFFFFF, f);
        CrushFont.drawCentered(g, value.getLabel(), bx + bw * 0.5f, CrushFont.centerY(by, BUTTON_HEIGHT, 10f), 10f, c, true);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // The hit test covers the whole row rather than the drawn button, so clicks in the 10 px
        // side margins or the 2.5 px bands above and below also press.
        if (button == 0 && isInside(mx, my, x, y, x + width, y + getHeight())) {
            value.press();
            return true;
        }
        return false;
    }
}
