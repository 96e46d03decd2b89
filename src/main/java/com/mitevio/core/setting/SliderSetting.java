/*
 * A Double setting: every setValue snaps the value to the step grid counted from min, then clamps
 * it to min..max. setPercent lets a caller set it by fraction of the range. getDisplayValue shows
 * either an integer or two decimals, followed by the suffix.
 */
package com.mitevio.core.setting;

import java.util.Locale;

/** A number within min..max on a fixed step. */
public final class SliderSetting extends Setting<Double> {

    private final double min;
    private final double max;
    private final double step;
    private final boolean integer;
    private final String suffix;
    public float anim;

    public SliderSetting(String name, String description, double value, double min, double max, double step) {
        this(name, description, value, min, max, step, false, "");
    }

    public SliderSetting(String name, String description, double value, double min, double max, double step,
                         boolean integer, String suffix) {
        super(name, description, value);
        this.min = min;
        this.max = max;
        this.step = step;
        this.integer = integer;
        this.suffix = suffix;
    }

    @Override
    public void setValue(Double value) {
        // Example: min 0, step 0.25 and value 0.6. 0.6 / 0.25 is 2.4, which rounds to 2, giving
        // 0.5. A value beyond max snaps first and is then clamped.
        double snapped = min + Math.round((value - min) / step) * step;
        // Rounding to 1e-6 drops the float noise of repeated steps (1.0 + 0.05 stays 1.05, not 1.0500000000000003).
        snapped = Math.round(snapped * 1_000_000.0) / 1_000_000.0;
        this.value = Math.max(min, Math.min(max, snapped));
    }

    public float getFloat() {
        return value.floatValue();
    }

    public int getInt() {
        return (int) Math.round(value);
    }

    public double getPercent() {
        // A range where max equals min reads as 0 instead of dividing by zero.
        return max > min ? (value - min) / (max - min) : 0;
    }

    public void setPercent(double percent) {
        // Example: min 1, max 5 and percent 0.5 give 3 before snapping. A percent outside 0..1
        // ends up clamped by setValue.
        setValue(min + percent * (max - min));
    }

    public String getDisplayValue() {
        return (integer ? String.valueOf(getInt()) : String.format(Locale.ROOT, "%.2f", value)) + suffix;
    }
}
