/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

/** FogShape. */
public enum class_6854 {
    SPHERE, CYLINDER
}
