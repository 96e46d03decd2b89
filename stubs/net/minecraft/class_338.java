/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** ChatHud: keeps the messages it gets. */
public class class_338 {
    public final List<class_2561> messages = new ArrayList<>();

    public void method_1812(class_2561 message) {
        // Unbounded, unlike the game's capped history.
        messages.add(message);
    }
}
