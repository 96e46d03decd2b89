/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

/** PlayerEntity. */
public class class_1657 extends class_1309 {
    public class_1657(String name) {
        super(name);
    }
}
