/*
 * Keeps one float that eases toward whatever target the caller passes each frame. update moves it,
 * get reads it without moving it, and snap jumps straight to a value.
 */
package com.mitevio.ui.anim;

/** A value that eases toward a target at the same pace whatever the frame rate. */
public final class AnimatedFloat {

    /**
     * Rate per second: at 12, the value SettingComponent uses, one 1/60 s frame closes 1 -
     * e^(-0.2), about 18% of the gap.
     */
    private final float speed;
    private float value;

    public AnimatedFloat(float initial, float speed) {
        this.value = initial;
        this.speed = speed;
    }

    /** Moves toward the target and returns the new value; a higher speed gets there sooner. */
    public float update(float deltaSec, float target) {
        // 1 - e^(-speed*dt) closes the same share of the gap per second at 30 or 240 fps.
        value += (target - value) * (1f - (float) Math.exp(-speed * Math.max(0f, deltaSec)));
        // Settles exactly, so callers comparing against 0 or 1 see the end state.
        if (Math.abs(target - value) < 0.001f) value = target;
        return value;
    }

    public float get() {
        return value;
    }

    public void snap(float value) {
        this.value = value;
    }
}
