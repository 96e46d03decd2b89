package com.mitevio.core.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/** Free text, cut to a maximum length. */
public final class StringSetting extends Setting<String> {

    private final int maxLength;
    public boolean editing;

    public StringSetting(String name, String description, String value, int maxLength) {
        super(name, description, value);
        this.maxLength = maxLength;
    }

    @Override
    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    @Override
    public JsonElement toJson() {
        return new JsonPrimitive(value);
    }

    @Override
    public void fromJson(JsonElement json) {
        setValue(json.getAsString());
    }
}
