/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

/** Window: the scaled size the host sets (960x540 by default). */
public class class_1041 {
    public int scaledWidth = 960;
    public int scaledHeight = 540;

    public int method_4486() {
        return scaledWidth;
    }

    public int method_4502() {
        return scaledHeight;
    }

    /**
     * Fixed 1, not a GLFW window handle.
     */
    public long method_4490() {
        return 1L;
    }
}
