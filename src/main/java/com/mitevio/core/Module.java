/*
 * Base class for every toggleable feature. Subclasses pass a name and category, register their
 * settings through add, and override the empty hooks they need. setEnabled runs onEnable or
 * onDisable only on a real change. It does not update ModuleManager's enabled snapshot, so whoever
 * toggles must call invalidate afterwards. The description argument is not stored.
 */
package com.mitevio.core;

import com.mitevio.core.setting.KeybindSetting;
import com.mitevio.core.setting.Setting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;

/** A feature that can be toggled, bound to a key and configured through its settings. */
public abstract class Module {

    protected final class_310 mc = class_310.method_1551();

    private final String name;
    private final Category category;
    private final List<Setting<?>> settings = new ArrayList<>();
    // Declared after the list, so it is the first setting of every module.
    private final KeybindSetting keybind = add(new KeybindSetting("Бинд",
            "Клавиша, которая включает и выключает модуль", -1));
    /**
     * Starts false. Nothing here runs onEnable at construction; a module is enabled only through
     * setEnabled or toggle.
     */
    private boolean enabled;
    /** Set by HUD widgets, which the HUD editor manages; nothing reads it yet. */
    private boolean hidden;

    protected Module(String name, String description, Category category) {
        this.name = name;
        this.category = category;
    }

    /**
     * Returns the setting with its own type, so a subclass can keep a typed field. Settings are
     * listed in call order, and saveCurrent and read walk that order.
     */
    protected <S extends Setting<?>> S add(S setting) {
        settings.add(setting);
        return setting;
    }

    public List<Setting<?>> getSettings() {
        return settings;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Setting the current state again does nothing, so config loading cannot fire onEnable
        // twice.
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    public void toggle() {
        setEnabled(!enabled);
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public KeybindSetting getKeybind() {
        return keybind;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void onTick() {
    }

    public void onRender2D(class_332 context, float delta) {
    }

    /** A short state shown next to the name, or null for none. */
    public String getHudSuffix() {
        return null;
    }
}
