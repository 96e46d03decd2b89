/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** InputUtil: answers from the keys the host holds down. */
public class class_3675 {
    public static final Set<Integer> HELD = new HashSet<>();

    public static boolean method_15987(long handle, int code) {
        // Handle ignored, unlike GLFW's window query.
        return HELD.contains(code);
    }
}
