/*
 * A setting whose value is the Runnable to run when pressed. The label is the setting name, and
 * because toJson returns null the config leaves it out of the file.
 */
package com.mitevio.core.setting;

import com.google.gson.JsonElement;

/** A button that runs an action; it has no value to save. */
public final class ButtonSetting extends Setting<Runnable> {

    public float pressAnim;

    public ButtonSetting(String name, String description, Runnable action) {
        super(name, description, action);
    }

    public String getLabel() {
        return getName();
    }

    public void press() {
        // Runs the action synchronously on the caller's thread before the flash starts.
        value.run();
        // The row fades this flash back to 0 every frame.
        pressAnim = 1f;
    }

    @Override
    public JsonElement toJson() {
        return null;
    }
}
