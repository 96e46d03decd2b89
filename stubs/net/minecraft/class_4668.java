/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

/** RenderPhase: the glint texturing setup and a phase's end, which the mod hooks. */
public class class_4668 {
    /**
     * No glint matrix set here.
     */
    private static void method_23517(float scale) {
    }

    public void method_23518() {
    }
}
