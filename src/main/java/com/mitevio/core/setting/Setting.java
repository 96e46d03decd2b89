/*
 * Base of all settings: it keeps the name, the default, the current value and a visibility
 * condition. Subclasses override setValue to clamp, cut or reject values. reset and the default
 * fromJson both go through setValue, so those rules also apply to defaults and loaded data. toJson
 * and fromJson use a plain Gson unless a subclass overrides them.
 */
package com.mitevio.core.setting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Objects;
import java.util.function.BooleanSupplier;

/** A named, resettable module value that the config saves and the GUI rows edit. */
public abstract class Setting<T> {

    private static final Gson GSON = new Gson();

    private final String name;
    private final T defaultValue;
    protected T value;
    /**
     * Visible by default. visibleWhen replaces the condition, and the supplier is asked on every
     * isVisible call.
     */
    private BooleanSupplier visibility = () -> true;

    protected Setting(String name, String description, T value) {
        this.name = name;
        this.defaultValue = value;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T get() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void reset() {
        setValue(defaultValue);
    }

    public boolean isVisible() {
        return visibility.getAsBoolean();
    }

    /** Returns this setting as the base type, so callers cast it back to theirs. */
    public Setting<T> visibleWhen(BooleanSupplier condition) {
        this.visibility = condition;
        return this;
    }

    /** The value for the config, or null when there is nothing to save. */
    public JsonElement toJson() {
        return GSON.toJsonTree(value);
    }

    /** Read as the default value's type; throws on malformed data, and the config then logs it and keeps the default. */
    @SuppressWarnings("unchecked")
    public void fromJson(JsonElement json) {
        // The default value's class decides the parse type, for example Double for a slider. A
        // JSON string like "abc" throws, and a JSON null parses to null, which requireNonNull
        // turns into an exception.
        setValue((T) Objects.requireNonNull(GSON.fromJson(json, defaultValue.getClass()), "null value"));
    }
}
