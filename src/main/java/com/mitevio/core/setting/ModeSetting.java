/*
 * A string setting limited to the modes given at construction. setValue silently ignores an
 * unknown string, while fromJson throws so the config logs the bad entry and resets the setting.
 * open and openAnim are GUI state.
 */
package com.mitevio.core.setting;

import com.google.gson.JsonElement;

import java.util.List;

/** One choice out of a fixed list of modes. */
public final class ModeSetting extends Setting<String> {

    private final List<String> modes;
    public boolean open;
    public float openAnim;

    public ModeSetting(String name, String description, String value, String... modes) {
        super(name, description, value);
        this.modes = List.of(modes);
    }

    /** A value that is not one of the modes is ignored. */
    @Override
    public void setValue(String value) {
        if (modes.contains(value)) this.value = value;
    }

    public boolean is(String mode) {
        return value.equals(mode);
    }

    public int getIndex() {
        // Gives -1 when value is not among the modes.
        return modes.indexOf(value);
    }

    public List<String> getModes() {
        return modes;
    }

    @Override
    public void fromJson(JsonElement json) {
        String mode = json.getAsString();
        if (!modes.contains(mode)) throw new IllegalArgumentException("unknown mode: " + mode);
        setValue(mode);
    }
}
