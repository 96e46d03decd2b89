/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

/** LivingEntity. */
public class class_1309 extends class_1297 {
    public float health = 20f, maxHealth = 20f, absorption;
    public int field_6235;
    public final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    public class_1799 mainHand = new class_1799("", 0, 0);

    public class_1309(String name) {
        super(name);
    }

    public float method_6063() {
        return maxHealth;
    }

    public float method_6032() {
        return health;
    }

    public float method_6067() {
        return absorption;
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, new class_1799("", 0, 0));
    }

    /** Alive while not removed and its health is above 0. */
    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0f;
    }

    public class_1799 method_6047() {
        return mainHand;
    }
}
