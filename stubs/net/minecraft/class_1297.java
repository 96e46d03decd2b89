/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

import java.util.UUID;

/** Entity: a name and a position the host sets. */
public class class_1297 {
    private final String name;
    private final UUID uuid = UUID.randomUUID();
    public double x, y, z;
    public boolean alive = true;

    public class_1297(String name) {
        this.name = name;
    }

    public boolean method_5805() {
        return alive;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public float method_5739(class_1297 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public UUID method_5667() {
        return uuid;
    }
}
