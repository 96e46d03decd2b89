/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

/** ClientPlayerEntity. */
public class class_746 extends class_742 {
    public class_746(String name) {
        super(name);
    }
}
