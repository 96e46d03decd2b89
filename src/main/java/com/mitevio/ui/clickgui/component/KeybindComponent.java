/*
 * Shows a setting row with a box holding the bound key's name. A click other than right-click
 * toggles listening, and while listening the next key press becomes the binding. Right-click
 * clears the binding to -1 and stops listening, and Escape while listening also stores -1. The
 * listening flag lives on the setting, and collapse clears it so a hidden row stops capturing
 * keys.
 */
package com.mitevio.ui.clickgui.component;

import com.mitevio.core.setting.KeybindSetting;
import com.mitevio.ui.Theme;
import com.mitevio.ui.render.CrushFont;
import com.mitevio.ui.render.Render2D;
import com.mitevio.util.ColorUtil;

import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/** Click the row, press a key to bind. Right-click clears. */
public final class KeybindComponent extends SettingComponent {

    private final KeybindSetting value;

    public KeybindComponent(KeybindSetting setting) {
        super(setting);
        this.value = setting;
    }

    @Override
    public float getHeight() { return 18f; }

    @Override
    public void render(class_332 g, double mx, double my, float delta) {
        boolean hovered = isInside(mx, my, x, y, x + width, y + 18f);
        hover.update(delta, hovered ? 1f : 0f);
        CrushFont.draw(g, setting.getName(), x + 10f, CrushFont.centerY(y, 18f, 10f), 10f,
                ColorUtil.mix(Theme.textDim, Theme.text, hover.get()));

        String label = value.listening ? "..." : value.getKeyName();
        // The box is at least 26 px wide and otherwise the label width plus 12 px of padding,
        // anchored 10 px from the row's right edge so it grows leftward for long names.
        float boxWidth = Math.max(26f, CrushFont.width(label, 10f, true) + 12f);
        float bx = x + width - 10f - boxWidth;
        float by = y + 2.5f;
        // The accent fill marks listening; otherwise the box only brightens slightly on hover.
        int fill = value.listening ? ColorUtil.multAlpha(Theme.accent(), 0.25f)
                : ColorUtil.withAlpha(Theme.text, hovered ? 26 : 16);
        Render2D.rounded(g, bx, by, boxWidth, 13f, 5f, fill);
        CrushFont.drawCentered(g, label, bx + boxWidth * 0.5f, CrushFont.centerY(by, 13f, 10f), 10f,
                value.listening ? Theme.accent() : Theme.text, true);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (isInside(mx, my, x, y, x + width, y + 18f)) {
            // Button 1 clears; every other button, middle included, toggles listening.
            if (button == 1) { value.setValue(-1); value.listening = false; }
            else value.listening = !value.listening;
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // When not listening the key is reported as not handled.
        if (!value.listening) return false;
        // Escape stores -1, the same value right-click uses to clear.
        value.setValue(keyCode == GLFW.GLFW_KEY_ESCAPE ? -1 : keyCode); // ESC clears
        value.listening = false;
        return true;
    }

    @Override
    public void collapse() { value.listening = false; }
}
