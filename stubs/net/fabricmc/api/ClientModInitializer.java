/* Stand-in for Fabric Loader / Fabric API (1.21.4), not part of the mod: only the members the mod or the host calls. */
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
