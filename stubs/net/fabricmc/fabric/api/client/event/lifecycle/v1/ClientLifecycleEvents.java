/* Stand-in for Fabric Loader / Fabric API (1.21.4), not part of the mod: only the members the mod or the host calls. */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientLifecycleEvents {
    /** Fired once the client has finished starting, when its options exist. */
    public static final Event<ClientStarted> CLIENT_STARTED = new Event<>(listeners -> client -> {
        for (ClientStarted listener : listeners) listener.onClientStarted(client);
    });

    private ClientLifecycleEvents() {
    }

    public interface ClientStarted {
        void onClientStarted(class_310 client);
    }
}
