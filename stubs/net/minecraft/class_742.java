/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

/** AbstractClientPlayerEntity: the skin is the default one named after the player. */
public class class_742 extends class_1657 {
    public class_742(String name) {
        super(name);
    }

    public class_8685 method_52814() {
        // The game picks skins from the profile.
        return new class_8685(class_2960.method_60655("minecraft", "skins/" + method_5477().getString().toLowerCase()));
    }
}
