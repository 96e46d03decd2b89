/*
 * Keeps every registered module in registration order, plus a snapshot list of the enabled ones.
 * invalidate replaces the snapshot rather than editing it, and register calls invalidate too. get
 * finds the first module of a type by a linear scan and returns null when none is registered.
 */
package com.mitevio.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Holds the modules in registration order and the cached list of enabled ones. */
public final class ModuleManager {

    private final List<Module> modules = new ArrayList<>();
    private List<Module> enabled = List.of();

    public void register(Module module) {
        modules.add(module);
        invalidate();
    }

    public List<Module> getModules() {
        return Collections.unmodifiableList(modules);
    }

    public <T extends Module> T get(Class<T> type) {
        for (Module module : modules) {
            if (type.isInstance(module)) return type.cast(module);
        }
        return null;
    }

    /** Tick and render go through this list, so it is rebuilt only by invalidate(), not every frame. */
    public List<Module> getEnabled() {
        return enabled;
    }

    /** Call after a toggle. The old list stays valid for a loop that is walking it. */
    public void invalidate() {
        // Stream.toList builds a new unmodifiable list, so callers can't change the snapshot.
        enabled = modules.stream().filter(Module::isEnabled).toList();
    }
}
