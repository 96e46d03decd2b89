/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

/** ClientWorld: the sky and fog colours and the sky angle the host sets. */
public class class_638 extends class_1937 {
    public int skyColor = 0x78A7FF;
    public float skyAngle;
    public int fogColor = 0xC0D8FF;

    public int method_23777(class_243 cameraPos, float tickDelta) {
        // Ignores position and time, unlike the game.
        return skyColor;
    }

    public float method_30274(float tickDelta) {
        return skyAngle;
    }
}
