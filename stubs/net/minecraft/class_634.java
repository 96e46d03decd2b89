/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** ClientPlayNetworkHandler: the player list the server sent. */
public class class_634 {
    public final Map<UUID, class_640> players = new HashMap<>();

    public class_640 method_2871(UUID uuid) {
        return players.get(uuid);
    }
}
