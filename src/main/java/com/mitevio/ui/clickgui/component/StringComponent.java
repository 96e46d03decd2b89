/*
 * Draws a text setting as a 22-pixel row with the name on the left and an editable box on the
 * right, and edits the stored string one key at a time. The setting's editing flag is the only
 * edit state. A left click inside the box sets it, and any other click routed here clears it.
 * While it is set, keyPressed and charTyped consume all input. Typed characters are appended and
 * Backspace removes from the end, because there is no cursor position.
 */
package com.mitevio.ui.clickgui.component;

import com.mitevio.core.setting.StringSetting;
import com.mitevio.ui.Theme;
import com.mitevio.ui.render.CrushFont;
import com.mitevio.ui.render.Render2D;
import com.mitevio.util.ColorUtil;

import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/**
 * Free-text field. Click the field to edit it in place, type, then press Enter or Escape
 * to finish editing.
 */
public final class StringComponent extends SettingComponent {

    private static final float FIELD_HEIGHT = 14f;

    private final StringSetting value;

    public StringComponent(StringSetting setting) {
        super(setting);
        this.value = setting;
    }

    @Override
    public float getHeight() {
        return 22f;
    }

    @Override
    public void render(class_332 ctx, double mouseX, double mouseY, float delta) {
        boolean hovered = isInside(mouseX, mouseY, x, y, x + width, y + getHeight());
        hover.update(delta, hovered ? 1f : 0f);
        CrushFont.draw(ctx, setting.getName(), x + 10f, CrushFont.centerY(y, getHeight(), 10f), 10f,
                ColorUtil.mix(Theme.textDim, Theme.text, hover.get()));

        // The box is at most 110 wide and at most half the row, so in a 160-wide row it is 80.
        float fieldWidth = Math.min(110f, width * 0.5f);
        float fieldX = x + width - 10f - fieldWidth;
        float fieldY = y + (getHeight() - FIELD_HEIGHT) / 2f;
        Render2D.rounded(ctx, fieldX, fieldY, fieldWidth, FIELD_HEIGHT, 5f,
                ColorUtil.withAlpha(Theme.text, value.editing ? 30 : 18));
        if (value.editing)
            Render2D.outline(ctx, fieldX, fieldY, fieldWidth, FIELD_HEIGHT, 5f, 1f,
                    ColorUtil.multAlpha(Theme.accent(), 0.8f));

        String text = value.get();
        // The text is trimmed to the box's inner width, so the caret is placed after the trimmed
        // text rather than after the full string.
        String shown = CrushFont.trim(text, 10f, fieldWidth - 12f, false);
        float textY = CrushFont.centerY(fieldY, FIELD_HEIGHT, 10f);
        CrushFont.draw(ctx, shown, fieldX + 6f, textY, 10f, text.isEmpty() ? Theme.textDim : Theme.text);

        // Blinking caret while the field owns the keyboard.
        if (value.editing && (System.currentTimeMillis() / 500) % 2 == 0) {
            float caretX = fieldX + 6f + CrushFont.width(shown, 10f);
            Render2D.rect(ctx, caretX + 0.5f, textY, 1f, CrushFont.height(10f), Theme.accent());
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        float fieldWidth = Math.min(110f, width * 0.5f);
        float fieldX = x + width - 10f - fieldWidth;
        boolean inside = isInside(mouseX, mouseY, fieldX, y, fieldX + fieldWidth, y + getHeight());
        // Runs for every click routed here, so a click elsewhere, or a non-left click inside the
        // box, ends editing; the box hit area spans the full row height, and a right click inside
        // still returns true.
        value.editing = inside && button == 0;
        return inside;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!value.editing) return false;
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            String text = value.get();
            if (!text.isEmpty()) value.setValue(text.substring(0, text.length() - 1));
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_ESCAPE) {
            value.editing = false;
            return true;
        }
        // Swallow every other key while editing.
        return true;
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        if (!value.editing) return false;
        // Characters below space, and DEL, are dropped but still consumed.
        if (chr >= 0x20 && chr != 0x7F) value.setValue(value.get() + chr);
        return true;
    }

    @Override
    public void collapse() {
        // Ends editing without restoring the earlier text.
        value.editing = false;
    }
}
