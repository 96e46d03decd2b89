/*
 * Tracks the entity last attacked and a trailing "ghost" health value for it. setTarget is called
 * from the attack callback and creates a fresh HealthState only when the target changes. update
 * runs every tick and getHealth runs on demand, and both feed the current health into track. All
 * state is static, so only one target exists at a time.
 */
package com.mitevio.core;

import net.minecraft.class_1297;
import net.minecraft.class_1309;

/** The entity the local player last attacked, and the trailing "ghost" of its health. */
public final class CombatTracker {

    /** How long the ghost takes to slide down to the current health after a hit. */
    private static final long TRAIL_MS = 500;

    private static class_1297 target;
    private static long attackTime;
    private static HealthState health;

    private CombatTracker() {
    }

    /** The health shown before the last damage; it trails down to the current health. */
    public static final class HealthState {
        /**
         * Read directly by callers; only the constructor and track write it.
         */
        public float ghost;
        private float from;
        private float current;
        private long since;

        private HealthState(float hp) {
            ghost = from = current = hp;
        }

        /**
         * Example: the ghost is 20 and a hit drops health to 14 at 0 ms. That sets from to 20 and
         * since to 0. At 250 ms t is 0.5 and the ghost is 17. From 500 ms on it stays at 14. A
         * second hit to 10 at 250 ms restarts the trail from the 17 shown then.
         */
        private void track(float hp, long now) {
            if (hp >= ghost) {
                // Healing (or no change) shows at once.
                ghost = from = hp;
            } else {
                // A new hit restarts the trail from where the ghost is now.
                if (hp < current) {
                    from = ghost;
                    since = now;
                }
                float t = Math.min(1f, (now - since) / (float) TRAIL_MS);
                ghost = from + (hp - from) * t;
            }
            current = hp;
        }
    }

    public static void setTarget(class_1297 entity) {
        // Attacking the same entity again keeps its HealthState, so its trail is not reset. A
        // target that is not a class_1309 gets no state.
        if (entity != target) {
            target = entity;
            health = entity instanceof class_1309 living ? new HealthState(living.method_6032()) : null;
        }
        // Refreshed on every attack, including repeated hits on the same target.
        attackTime = System.currentTimeMillis();
    }

    public static class_1297 getTarget() {
        return target;
    }

    /** Milliseconds since the local player last attacked the target. */
    public static long getTargetAge() {
        // Long.MAX_VALUE with no target, so any age threshold treats it as stale.
        return target == null ? Long.MAX_VALUE : System.currentTimeMillis() - attackTime;
    }

    /** The target's health state, or null for any other entity. */
    public static HealthState getHealth(class_1309 entity) {
        if (entity == null || entity != target || health == null) return null;
        // Also followed per frame here, so the trail moves smoothly between ticks.
        health.track(entity.method_6032(), System.currentTimeMillis());
        return health;
    }

    public static void update() {
        if (target instanceof class_1309 living && health != null) {
            health.track(living.method_6032(), System.currentTimeMillis());
        }
    }
}
