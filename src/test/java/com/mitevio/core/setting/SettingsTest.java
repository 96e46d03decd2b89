/*
 * Unit tests for the setting types, with no game needed: slider clamping, snapping and percent
 * mapping, mode lookup, text cut-off, colour animation bounds, and JSON round trips including
 * rejection of malformed values. trip serialises through text, so the tests cover what a config
 * file would hold; bad expects fromJson to throw.
 */
package com.mitevio.core.setting;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Set;
import java.util.function.IntPredicate;

import org.junit.jupiter.api.Test;

class SettingsTest {

    /** Through the config text and back into a fresh setting. */
    static <S extends Setting<?>> S trip(Setting<?> from, S to) {
        // toJson's output is turned into text and parsed again, so only what survives the string
        // form counts.
        to.fromJson(JsonParser.parseString(from.toJson().toString()));
        return to;
    }

    static void bad(Setting<?> setting, String json) {
        // Any RuntimeException counts; the JSON text becomes the failure message.
        assertThrows(RuntimeException.class, () -> setting.fromJson(JsonParser.parseString(json)), json);
    }

    @Test
    void sliderClampsSnapsAndMapsPercent() {
        // Range 0.5 to 2.5, step 0.05, suffix "x", as the asserts below show.
        SliderSetting scale = new SliderSetting("s", "", 1.0, 0.5, 2.5, 0.05, false, "x");
        scale.setValue(9.0);
        assertEquals(2.5, scale.get());
        scale.setValue(-1.0);
        assertEquals(0.5, scale.get());
        // 1.03 snaps to the nearest 0.05 step, 1.05.
        scale.setValue(1.03);
        assertEquals(1.05, scale.get());
        // One step up lands exactly on 1.1, so repeated steps do not pile up float error.
        scale.setValue(scale.get() + 0.05);
        assertEquals(1.1, scale.get());
        assertEquals("1.10x", scale.getDisplayValue());
        // Percent maps linearly over the range: 0.5 of 0.5..2.5 is 1.5.
        scale.setPercent(0.5);
        assertEquals(1.5, scale.get());
        assertEquals(0.5, scale.getPercent(), 1e-9);

        // A whole-number slider: 4.4 snaps to 4 and shows no decimals.
        SliderSetting seconds = new SliderSetting("h", "", 4.0, 1.0, 20.0, 1.0, true, "s");
        seconds.setValue(4.4);
        assertEquals("4s", seconds.getDisplayValue());
        // A percent above 1 is clamped to the maximum, 20.
        seconds.setPercent(1.2);
        assertEquals(20, seconds.getInt());
    }

    @Test
    void modeIndexAndUnknownMode() {
        // Default "Neon", options Vanilla, Neon, Off; indices count from 0.
        ModeSetting mode = new ModeSetting("m", "", "Neon", "Vanilla", "Neon", "Off");
        assertEquals(1, mode.getIndex());
        // An unknown value is ignored and the previous one stays.
        mode.setValue("Sparkle");
        assertTrue(mode.is("Neon"));
        mode.setValue("Off");
        assertEquals(2, mode.getIndex());
        // A default missing from the options gives index -1.
        assertEquals(-1, new ModeSetting("m", "", "X", "A").getIndex());
    }

    @Test
    void stringIsCutToMaxLength() {
        StringSetting text = new StringSetting("t", "", "MiteVio", 24);
        text.setValue("abcdefghijklmnopqrstuvwxyz");
        // Cut to the first 24 characters rather than refused.
        assertEquals("abcdefghijklmnopqrstuvwx", text.get());
        text.setValue("short");
        assertEquals("short", text.get());
    }

    @Test
    void colourModes() throws Exception {
        // A new colour returns its raw value unchanged.
        ColorSetting color = new ColorSetting("c", "", 0xFF804020);
        assertEquals(0xFF804020, color.getColor());
        color.setGradientTo(0xFF20C0A0);
        // Speed is kept within 0.1 to 3: 10 becomes 3 here, and 0 becomes 0.1 below.
        color.setSpeed(10f);
        assertEquals(3f, color.getSpeed());
        // FADE: each channel between 40 % and 100 % of the raw one; GRADIENT: between the two stops.
        check(color, ColorSetting.Mode.FADE, c -> (c >>> 24) == 0xFF && ch(c, 16) <= 0x80 && ch(c, 16) >= 0x33
                && ch(c, 8) <= 0x40 && ch(c, 8) >= 0x19 && ch(c, 0) <= 0x20 && ch(c, 0) >= 0x0C);
        // Each channel stays between the raw stop and the gradient stop; red, for example, runs
        // from 0x80 down to 0x20.
        check(color, ColorSetting.Mode.GRADIENT, c -> ch(c, 16) >= 0x20 && ch(c, 16) <= 0x80
                && ch(c, 8) >= 0x40 && ch(c, 8) <= 0xC0 && ch(c, 0) >= 0x20 && ch(c, 0) <= 0xA0);
        color.setSpeed(0f);
        assertEquals(0.1f, color.getSpeed());
    }

    static int ch(int color, int shift) {
        // >>> binds tighter than &, so this is (color >>> shift) & 0xFF.
        return color >>> shift & 0xFF;
    }

    static void check(ColorSetting color, ColorSetting.Mode mode, IntPredicate inBounds) throws Exception {
        color.setMode(mode);
        Set<Integer> seen = new HashSet<>();
        // Eight samples about 90 ms apart, each checked against the bounds.
        for (int i = 0; i < 8; i++) {
            int c = color.getColor();
            assertTrue(inBounds.test(c), mode + " " + Integer.toHexString(c));
            seen.add(c);
            Thread.sleep(90);
        }
        // More than two distinct colours shows the mode animates instead of returning a fixed
        // value.
        assertTrue(seen.size() > 2, mode + " does not change");
    }

    @Test
    void jsonRoundTripAndMalformedInput() {
        SliderSetting slider = new SliderSetting("s", "", 1.0, 0.5, 2.5, 0.05);
        slider.setValue(1.75);
        assertEquals(1.75, trip(slider, new SliderSetting("s", "", 1.0, 0.5, 2.5, 0.05)).get());
        // The stored false must win over the fresh setting's default of true.
        assertFalse(trip(new BooleanSetting("b", "", false), new BooleanSetting("b", "", true)).get());
        ModeSetting mode = new ModeSetting("m", "", "A", "A", "B");
        mode.setValue("B");
        assertEquals("B", trip(mode, new ModeSetting("m", "", "A", "A", "B")).get());
        assertEquals("Hi", trip(new StringSetting("t", "", "Hi", 24), new StringSetting("t", "", "", 24)).get());
        assertEquals(GLFW_KEY_RIGHT_SHIFT, trip(new KeybindSetting("k", "", GLFW_KEY_RIGHT_SHIFT), new KeybindSetting("k", "", -1)).get());
        assertEquals("crush:pop", trip(new SoundSetting("o", "", "crush:pop"), new SoundSetting("o", "", "x")).get());
        ColorSetting color = new ColorSetting("c", "", 0x80112233);
        color.setMode(ColorSetting.Mode.GRADIENT);
        color.setSpeed(2.5f);
        color.setGradientTo(0xFF445566);
        ColorSetting back = trip(color, new ColorSetting("c", "", 0));
        assertEquals(0x80112233, back.getRaw());
        assertEquals(ColorSetting.Mode.GRADIENT, back.getMode());
        assertEquals(2.5f, back.getSpeed());
        assertEquals(0xFF445566, back.getGradientTo());
        // A button has no state, so it writes nothing to the config.
        assertNull(new ButtonSetting("p", "", () -> { }).toJson());

        bad(slider, "\"big\"");
        bad(new BooleanSetting("b", "", true), "\"yes\"");
        // A value outside the options is refused by fromJson, unlike setValue, which ignores it.
        bad(mode, "\"C\"");
        bad(new KeybindSetting("k", "", -1), "\"R\"");
        // Both null and an object are refused as text.
        bad(new StringSetting("t", "", "", 24), "null");
        bad(new StringSetting("t", "", "", 24), "{}");
        // The unknown mode name "PULSE" fails the whole object.
        bad(back, "{\"color\": 5, \"mode\": \"PULSE\", \"speed\": 1, \"to\": 0}");
        // A malformed part leaves the whole colour as it was.
        assertEquals(0x80112233, back.getRaw());
        // The failed parse left the slider at its earlier 1.75.
        assertEquals(1.75, slider.get());
    }
}
