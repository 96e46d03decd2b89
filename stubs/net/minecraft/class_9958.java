/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

/** Fog: where it starts and ends, its shape and colour. */
public record class_9958(float comp_3009, float comp_3010, class_6854 comp_3011,
                         float comp_3012, float comp_3013, float comp_3014, float comp_3015) {
    /** No fog. */
    public static final class_9958 field_53065 = new class_9958(Float.MAX_VALUE, 0f, class_6854.SPHERE, 0f, 0f, 0f, 0f);
}
