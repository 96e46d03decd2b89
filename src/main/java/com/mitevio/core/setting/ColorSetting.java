/*
 * Holds a base ARGB value plus a mode, a second colour and a speed. getColor computes the colour
 * to draw from the wall clock on every call, so settings with equal speed pulse in step. toJson
 * writes all four parts and fromJson reads them back together. pickerOpen and pickerAnim are GUI
 * state and are not saved.
 */
package com.mitevio.core.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitevio.util.ColorUtil;

/** An ARGB colour, drawn as is or animated (fade, gradient to a second stop). */
public final class ColorSetting extends Setting<Integer> {

    public enum Mode {
        STATIC("Static"), FADE("Fade"), GRADIENT("Gradient");

        private final String display;

        Mode(String display) {
            this.display = display;
        }

        public String getDisplay() {
            return display;
        }
    }

    private Mode mode = Mode.STATIC;
    private int gradientTo = 0xFFFFFFFF;
    private float speed = 1f;
    public boolean pickerOpen;
    public float pickerAnim;

    public ColorSetting(String name, String description, int argb) {
        super(name, description, argb);
    }

    public int getRaw() {
        return value;
    }

    /** The colour to draw now. */
    public int getColor() {
        if (mode == Mode.STATIC) return value;
        // A 0..1 wave with a period of 2 / speed seconds.
        float wave = (float) (0.5 + 0.5 * Math.sin(System.currentTimeMillis() / 1000.0 * Math.PI * speed));
        // FADE pulses brightness between 40 % and 100 %.
        if (mode == Mode.FADE) return ColorUtil.brightness(value, 0.4f + 0.6f * wave);
        // Any other mode, that is GRADIENT, hands both colours and the wave to ColorUtil.mix.
        return ColorUtil.mix(value, gradientTo, wave);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public int getGradientTo() {
        return gradientTo;
    }

    public void setGradientTo(int argb) {
        this.gradientTo = argb;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        // Clamped to 0.1..3, so the period ranges from 20 s down to about 0.67 s. A saved 5
        // becomes 3.
        this.speed = Math.max(0.1f, Math.min(3f, speed));
    }

    @Override
    public JsonElement toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("color", value);
        json.addProperty("mode", mode.name());
        json.addProperty("speed", speed);
        json.addProperty("to", gradientTo);
        return json;
    }

    @Override
    public void fromJson(JsonElement json) {
        JsonObject object = json.getAsJsonObject();
        // Everything is read before anything is set, so a malformed part leaves the whole colour as it was.
        int color = object.get("color").getAsInt();
        // valueOf throws on an unknown name. A missing key makes get return null, which also
        // throws. The config catches either and resets the setting.
        Mode newMode = Mode.valueOf(object.get("mode").getAsString());
        float newSpeed = object.get("speed").getAsFloat();
        int to = object.get("to").getAsInt();
        setValue(color);
        setMode(newMode);
        setSpeed(newSpeed);
        setGradientTo(to);
    }
}
