/*
 * Base of the setting rows in the click GUI: create picks a subclass from the setting's type, and
 * the owner calls setBounds and then render or the input methods. Each input method returns
 * whether the row used the event, and the defaults use nothing, so a subclass overrides only what
 * it needs. offerClick decides which row keeps focus by collapsing all the others. x, y and width
 * are valid only after setBounds in the same frame.
 */
package com.mitevio.ui.clickgui.component;

import com.mitevio.core.setting.BooleanSetting;
import com.mitevio.core.setting.ButtonSetting;
import com.mitevio.core.setting.ColorSetting;
import com.mitevio.core.setting.KeybindSetting;
import com.mitevio.core.setting.ModeSetting;
import com.mitevio.core.setting.Setting;
import com.mitevio.core.setting.SliderSetting;
import com.mitevio.core.setting.SoundSetting;
import com.mitevio.core.setting.StringSetting;
import com.mitevio.ui.anim.AnimatedFloat;
import com.mitevio.util.MathUtil;

import java.util.List;

import net.minecraft.class_332;

/** One setting row. The owner places it with setBounds every frame before drawing or hit tests. */
public abstract class SettingComponent {

    protected final Setting<?> setting;
    /**
     * How far the pointer hover has eased in, for subclasses to drive from 0 toward 1 at speed 12.
     */
    protected final AnimatedFloat hover = new AnimatedFloat(0f, 12f);
    /**
     * Set by setBounds; the row's height comes from getHeight, not from these fields.
     */
    protected float x, y, width;

    protected SettingComponent(Setting<?> setting) {
        this.setting = setting;
    }

    /** Builds the row for the setting's type, or null when the type has no row. */
    public static SettingComponent create(Setting<?> setting) {
        // Types are checked in this order, so a setting that matches more than one type gets the
        // first row listed.
        if (setting instanceof BooleanSetting s) return new BooleanComponent(s);
        if (setting instanceof SliderSetting s) return new SliderComponent(s);
        if (setting instanceof ModeSetting s) return new ModeComponent(s);
        if (setting instanceof StringSetting s) return new StringComponent(s);
        if (setting instanceof ColorSetting s) return new ColorComponent(s);
        if (setting instanceof ButtonSetting s) return new ButtonComponent(s);
        if (setting instanceof KeybindSetting s) return new KeybindComponent(s);
        if (setting instanceof SoundSetting s) return new SoundComponent(s);
        return null;
    }

    /**
     * Offers a click to each visible row in turn, up to the first that takes it; the others then
     * collapse, so only that row listens for keys.
     */
    public static boolean offerClick(List<SettingComponent> rows, double mouseX, double mouseY, int button) {
        // Hidden rows are never asked, though they are still collapsed when another row takes the
        // click.
        for (SettingComponent row : rows) {
            if (!row.getSetting().isVisible() || !row.mouseClicked(mouseX, mouseY, button)) continue;
            for (SettingComponent other : rows) if (other != row) other.collapse();
            return true;
        }
        return false;
    }

    public Setting<?> getSetting() {
        return setting;
    }

    public void setBounds(float x, float y, float width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    protected boolean isInside(double mx, double my, float x1, float y1, float x2, float y2) {
        return MathUtil.inside(mx, my, x1, y1, x2, y2);
    }

    /**
     * Height this row takes in its column; the owner stacks rows by it, so it must match what
     * render draws.
     */
    public abstract float getHeight();

    /**
     * delta is seconds since the last frame, in the form AnimatedFloat.update takes.
     */
    public abstract void render(class_332 ctx, double mouseX, double mouseY, float delta);

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean charTyped(char chr, int modifiers) {
        return false;
    }

    /** Closes open lists and pickers and ends editing; a row with nothing to close ignores it. */
    public void collapse() {
    }
}
