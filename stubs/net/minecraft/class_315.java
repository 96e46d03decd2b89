/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

/** GameOptions. */
public class class_315 {
    public boolean field_1842;
    private final class_7172<Double> glintStrength = new class_7172<>(0.75);
    private final class_7172<Double> glintSpeed = new class_7172<>(0.5);

    public class_7172<Double> method_48581() {
        return glintStrength;
    }

    public class_7172<Double> method_48580() {
        return glintSpeed;
    }
}
