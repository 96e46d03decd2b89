/*
 * Drives two values reached through mc.field_1690, reading them with method_41753 and writing them
 * with method_41748, and supplies a tint color to rendering code. Enabling records the current
 * values once, each tick pushes the mode-dependent strength and the speed slider into them, and
 * disabling writes the recorded values back. shouldTint and getTint tell a caller whether to color
 * the item and with which color.
 */
package com.mitevio.module.visuals;

import com.mitevio.core.Category;
import com.mitevio.core.Module;
import com.mitevio.core.setting.ColorSetting;
import com.mitevio.core.setting.ModeSetting;
import com.mitevio.core.setting.SliderSetting;
import com.mitevio.util.ColorUtil;

/**
 * Свечение зачарований: подменяет силу и скорость блика в опциях игры
 * и задаёт оттенок свечения.
 */
public final class EnchantGlint extends Module {

    private final ModeSetting mode = add(new ModeSetting("Режим",
            "Как выглядит свечение",
            "Neon", "Vanilla", "Neon", "Rainbow", "Muted", "Off"));
    private final ColorSetting color = add(new ColorSetting("Цвет",
            "Цвет свечения в режиме Neon", 0xFFFF4FB0));
    private final SliderSetting strength = add(new SliderSetting("Интенсивность",
            "Насколько яркое свечение", 0.75, 0, 1, 0.05));
    private final SliderSetting speed = add(new SliderSetting("Скорость",
            "Скорость движения бликов", 0.5, 0, 2, 0.05));

    /**
     * These defaults are used only until onEnable captures the real values. The captured flag
     * marks whether the fields hold values that should be restored.
     */
    private double originalStrength = 0.75;
    private double originalSpeed = 0.5;
    private boolean captured;

    public EnchantGlint() {
        super("Enchant Glint", "Цвет и интенсивность свечения зачарований", Category.VISUALS);
    }

    @Override
    public void onEnable() {
        if (mc.field_1690 == null) return;
        // Capturing only when nothing is captured yet keeps a repeated enable from recording the
        // module's own applied values as the originals.
        if (!captured) {
            var strengthOption = mc.field_1690.method_48581();
            var speedOption = mc.field_1690.method_48580();
            originalStrength = strengthOption.method_41753();
            originalSpeed = speedOption.method_41753();
            captured = true;
        }
        applyOptions();
    }

    @Override
    public void onDisable() {
        // Restores the values only after a capture, then clears the flag so the next enable reads
        // them afresh.
        if (mc.field_1690 == null || !captured) return;
        mc.field_1690.method_48581().method_41748(originalStrength);
        mc.field_1690.method_48580().method_41748(originalSpeed);
        captured = false;
    }

    @Override
    public void onTick() {
        applyOptions();
    }

    private void applyOptions() {
        if (mc.field_1690 == null) return;
        try {
            // Off forces zero, and Muted caps the slider at 0.25 (a slider of 0.75 gives 0.25,
            // while 0.1 stays 0.1). Other modes use the slider as is, and speed is applied in
            // every mode.
            double targetStrength = mode.is("Off") ? 0.0
                    : mode.is("Muted") ? Math.min(strength.get(), 0.25)
                    : strength.get();

            // Writing only when the value differs by more than 0.001 avoids resetting an unchanged
            // option on every tick.
            if (Math.abs(mc.field_1690.method_48581().method_41753() - targetStrength) > 0.001) {
                mc.field_1690.method_48581().method_41748(targetStrength);
            }
            if (Math.abs(mc.field_1690.method_48580().method_41753() - speed.get()) > 0.001) {
                mc.field_1690.method_48580().method_41748(speed.get());
            }
        } catch (Exception ignored) {
            // Ошибки при смене опций игнорируются
        }
    }

    /** Когда поверх ванильного свечения нужно подкрасить предмет. */
    public boolean shouldTint() {
        return isEnabled() && (mode.is("Neon") || mode.is("Rainbow"));
    }

    public int getTint() {
        // Rainbow takes precedence over the color setting. Every other mode returns the chosen
        // color, although shouldTint reports true only for Neon and Rainbow.
        if (mode.is("Rainbow")) return ColorUtil.rainbow(0, 1, 255);
        return color.getColor();
    }

    @Override
    public String getHudSuffix() {
        return mode.get();
    }
}
