/*
 * Holds the user's sky and fog settings and answers queries from rendering code with colors and
 * flags. getSkyColor blends the day and night colors by a night factor, then lays the sunset color
 * over that blend along a curve shaped by the sunset width slider. It remembers its inputs so that
 * getFogColor can reproduce the same sky color when the fog is set to follow the sky. The palette
 * button copies one row of PALETTES into the four color settings. Each is-query combines the
 * module's enabled state with its own toggle.
 */
package com.mitevio.module.visuals;

import com.mitevio.core.Category;
import com.mitevio.core.Module;
import com.mitevio.core.setting.BooleanSetting;
import com.mitevio.core.setting.ButtonSetting;
import com.mitevio.core.setting.ColorSetting;
import com.mitevio.core.setting.ModeSetting;
import com.mitevio.core.setting.SliderSetting;
import com.mitevio.util.ColorUtil;
import com.mitevio.util.MathUtil;

/**
 * Свой цвет неба, заката, ночи и тумана с набором готовых палитр.
 */
public final class CustomSkyFog extends Module {

    // День, закат, ночь, туман
    private static final int[][] PALETTES = {
            {-12969421, -36936, -15596017, -14020058},  // Sakura
            {-15917032, -14779829, -16445171, -16049644},  // Emerald
            {-15853010, -12890998, -16447473, -16117728},  // Midnight
            {-14996924, -34243, -15463650, -14543839},  // Sunset
            {-14017718, -45149, -15594972, -15003600},  // Vaporwave
            {-14020846, -3399117, -15923961, -15070708},  // Blood
            {-9459492, -16246, -16117988, -5256992},  // Clean
    };

    /**
     * The first string after the description is the default selection. The seven names after it
     * are the options, matching the PALETTES rows one to one and in the same order.
     */
    private final ModeSetting palette = add(new ModeSetting("Палитра",
            "Готовый набор цветов — применяется кнопкой ниже",
            "Sakura", "Sakura", "Emerald", "Midnight", "Sunset", "Vaporwave", "Blood", "Clean"));
    private final ButtonSetting applyPalette = add(new ButtonSetting("Применить палитру",
            "Залить цвета выбранной палитрой", this::applyPalette));

    private final BooleanSetting customSky = add(new BooleanSetting("Своё небо",
            "Заменять цвет неба", true));
    private final ColorSetting dayColor = add((ColorSetting) new ColorSetting("Небо днём",
            "Цвет неба в середине дня", 0xFF3A1A33).visibleWhen(customSky::get));
    private final ColorSetting sunsetColor = add((ColorSetting) new ColorSetting("Небо на закате",
            "Цвет неба на рассвете и закате", 0xFFFF6FB8).visibleWhen(customSky::get));
    private final ColorSetting nightColor = add((ColorSetting) new ColorSetting("Небо ночью",
            "Цвет неба ночью", 0xFF12060F).visibleWhen(customSky::get));
    private final SliderSetting sunsetWidth = add((SliderSetting) new SliderSetting("Ширина заката",
            "Насколько долго держится закатный оттенок", 0.55, 0.05, 1.0, 0.05)
            .visibleWhen(customSky::get));
    private final SliderSetting skyMix = add((SliderSetting) new SliderSetting("Сила подмены",
            "0 — ванильное небо, 1 — полностью своё", 1.0, 0, 1, 0.05)
            .visibleWhen(customSky::get));

    private final BooleanSetting customFog = add(new BooleanSetting("Свой туман",
            "Заменять цвет тумана", false));
    private final ColorSetting fogColor = add((ColorSetting) new ColorSetting("Цвет тумана",
            "Цвет атмосферного тумана", 0xFF2A1226).visibleWhen(customFog::get));
    private final BooleanSetting fogFollowsSky = add((BooleanSetting) new BooleanSetting("Туман как небо",
            "Брать цвет тумана из текущего цвета неба", false).visibleWhen(customFog::get));

    private final BooleanSetting noFog = add(new BooleanSetting("Убрать туман",
            "Отодвинуть туман за предел прорисовки", false));
    private final SliderSetting fogDistance = add((SliderSetting) new SliderSetting("Дальность тумана",
            "Во сколько раз отодвинуть туман", 1.0, 0.2, 8.0, 0.1)
            .visibleWhen(() -> !noFog.get()));

    /**
     * These hold the inputs of the latest getSkyColor call, which getFogColor replays. Both start
     * at zero, so fog that follows the sky before any sky query gets the color for zero sunset and
     * zero night factors.
     */
    private float lastSunset;
    private float lastNight;

    public CustomSkyFog() {
        super("Custom Sky & Fog", "Свой цвет неба, заката, ночи и тумана", Category.VISUALS);
    }

    private void applyPalette() {
        // Math.max turns a negative index into the first palette. The next check returns without
        // changes for an index past the last row, so the four colors are only ever overwritten
        // together.
        int index = Math.max(0, palette.getIndex());
        if (index >= PALETTES.length) return;
        int[] p = PALETTES[index];
        dayColor.setValue(p[0]);
        sunsetColor.setValue(p[1]);
        nightColor.setValue(p[2]);
        fogColor.setValue(p[3]);
    }

    public boolean isSkyEnabled() {
        return isEnabled() && customSky.get();
    }

    public float getSkyMix() {
        return skyMix.getFloat();
    }

    /**
     * Цвет неба (без альфы) по силе закатного оттенка и наступления ночи.
     * Аргументы запоминаются, чтобы туман мог повторить цвет неба.
     */
    public int getSkyColor(float sunsetFactor, float nightFactor) {
        lastSunset = sunsetFactor;
        lastNight = nightFactor;

        // Raises the sunset factor to the power 1/width, so a wider setting lifts middle values.
        // With width 0.55 the exponent is about 1.82, and a factor of 0.5 becomes about 0.28;
        // width 1.0 leaves the factor unchanged. The 0.05 floor keeps the divisor above zero.
        float sunset = MathUtil.clamp((float) Math.pow(sunsetFactor,
                1.0f / Math.max(0.05f, sunsetWidth.getFloat())), 0f, 1f);
        // The night blend is computed first, so the sunset color is then mixed over whichever day
        // and night blend is current.
        int base = ColorUtil.mix(dayColor.getColor(), nightColor.getColor(),
                MathUtil.clamp(nightFactor, 0f, 1f));
        // The alpha byte is masked off here, and getFogColor adds a full alpha back when it reuses
        // this value.
        return ColorUtil.mix(base, sunsetColor.getColor(), sunset) & 0x00FFFFFF;
    }

    public boolean isFogColorEnabled() {
        return isEnabled() && customFog.get();
    }

    public int getFogColor() {
        if (fogFollowsSky.get()) {
            // Replays the stored factors, so the fog color tracks the sky color from its most
            // recent query. This call also rewrites those stored factors with the same values.
            return 0xFF000000 | getSkyColor(lastSunset, lastNight);
        }
        return fogColor.getColor();
    }

    public boolean isFogDisabled() {
        return isEnabled() && noFog.get();
    }

    /** Множитель расстояния до тумана: 1 — ванильное значение. */
    public float getFogMultiplier() {
        // Returns the slider value whenever the module is on, without checking noFog. It returns 1
        // when the module is off, so fog distances stay unchanged.
        return isEnabled() ? fogDistance.getFloat() : 1f;
    }

    @Override
    public String getHudSuffix() {
        return palette.get();
    }
}
