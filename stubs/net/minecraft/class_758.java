/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

import org.joml.Vector4f;

/** BackgroundRenderer: the fog colour the host sets on the world, and terrain fog. */
public class class_758 {
    public static Vector4f method_62185(class_4184 camera, float tickDelta, class_638 world, int clampedViewDistance, float skyDarkness) {
        int fog = world.fogColor;
        return new Vector4f((fog >> 16 & 0xFF) / 255f, (fog >> 8 & 0xFF) / 255f, (fog & 0xFF) / 255f, 1f);
    }

    /** Terrain fog: starts a tenth of the view distance (4 to 64 blocks) before it ends. */
    public static class_9958 method_3211(class_4184 camera, class_4596 fogType, Vector4f color, float viewDistance, boolean thickenFog, float tickDelta) {
        // fogType and thickenFog are ignored; the game changes fog for sky, thick fog and
        // submersion.
        float start = viewDistance - Math.max(4f, Math.min(64f, viewDistance / 10f));
        return new class_9958(start, viewDistance, class_6854.CYLINDER, color.x, color.y, color.z, color.w);
    }

    /** FogType. */
    public enum class_4596 {
        FOG_SKY, FOG_TERRAIN
    }
}
