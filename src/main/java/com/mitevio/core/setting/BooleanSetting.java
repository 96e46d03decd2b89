/*
 * Boolean setting: toggle flips the value, anim is public state for the GUI row, and fromJson
 * accepts only a real boolean.
 */
package com.mitevio.core.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/** An on/off switch. */
public final class BooleanSetting extends Setting<Boolean> {

    public float anim;

    public BooleanSetting(String name, String description, boolean value) {
        super(name, description, value);
    }

    public void toggle() {
        setValue(!value);
    }

    @Override
    public void fromJson(JsonElement json) {
        // Gson reads any string as false, so a non-boolean is refused instead.
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (!primitive.isBoolean()) throw new IllegalArgumentException("not a boolean: " + json);
        setValue(primitive.getAsBoolean());
    }
}
