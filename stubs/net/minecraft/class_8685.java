/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

/** SkinTextures. */
public record class_8685(class_2960 comp_1626) {
}
