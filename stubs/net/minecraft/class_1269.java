/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

/** ActionResult. */
public interface class_1269 {
    /**
     * Only PASS; no other results.
     */
    class_9859 field_5811 = new class_9859();

    /** ActionResult.Pass. */
    final class class_9859 implements class_1269 {
    }
}
