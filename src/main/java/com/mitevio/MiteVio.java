/*
 * Wires the mod into the client. onInitializeClient builds the three managers, registers the HUD
 * widgets and the visual modules, and hooks HUD rendering, the end of each client tick and entity
 * attacks. Each frame, renderHud works out a clamped frame delta and passes it to the HUD manager
 * and then to every enabled module. Each tick runs the enabled modules' onTick, then
 * CombatTracker.update, then key polling. The managers are static so mixins and other classes can
 * reach them through the getters, which return null until onInitializeClient has run.
 */
package com.mitevio;

import com.mitevio.core.CombatTracker;
import com.mitevio.core.ConfigManager;
import com.mitevio.core.Module;
import com.mitevio.core.ModuleManager;
import com.mitevio.module.visuals.CustomSkyFog;
import com.mitevio.module.visuals.EnchantGlint;
import com.mitevio.ui.clickgui.ClickGuiScreen;
import com.mitevio.ui.hud.HudManager;
import com.mitevio.ui.hud.HudWidget;
import com.mitevio.ui.hud.widget.TargetHud;
import com.mitevio.ui.hud.widget.Watermark;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Entrypoint: builds the managers, registers modules and widgets, and hooks them into the game. */
public final class MiteVio implements ClientModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("MiteVio");

    private static ModuleManager moduleManager;
    private static HudManager hudManager;
    private static ConfigManager configManager;

    /** Keys that were down at the last tick, so only a new press acts. */
    private final Set<Integer> keysDown = new HashSet<>();
    /**
     * Start of the previous HUD frame in nanoseconds. The first frame measures from construction,
     * and the 0.1 s clamp bounds that gap.
     */
    private long lastFrame = System.nanoTime();

    public static ModuleManager getModuleManager() {
        return moduleManager;
    }

    public static HudManager getHudManager() {
        return hudManager;
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    @Override
    public void onInitializeClient() {
        moduleManager = new ModuleManager();
        hudManager = new HudManager();
        // ConfigManager takes both managers because one config file holds module states and HUD
        // positions.
        configManager = new ConfigManager(moduleManager, hudManager);

        List<HudWidget> widgets = List.of(new TargetHud(), new Watermark());
        for (HudWidget widget : widgets) {
            // Each widget goes into both managers, so it is toggled and saved as a module and also
            // handed to HudManager.
            moduleManager.register(widget);
            hudManager.register(widget);
            // A HUD mod shows its HUD out of the box; the saved config may turn a widget off.
            widget.setEnabled(true);
        }
        moduleManager.register(new CustomSkyFog());
        moduleManager.register(new EnchantGlint());
        // The game's options do not exist yet: the saved state (Enchant Glint takes over its
        // options) is applied once the client has started.
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> configManager.loadCurrent());

        HudRenderCallback.EVENT.register((context, tickCounter) -> renderHud(context));
        ClientTickEvents.END_CLIENT_TICK.register(this::tick);
        // Only an attack by field_1724 of the client instance sets the target. Every attack
        // returns the same class_1269 value, whoever made it.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (player == class_310.method_1551().field_1724) CombatTracker.setTarget(entity);
            return class_1269.field_5811;
        });
        LOGGER.info("MiteVio loaded: {} modules", moduleManager.getModules().size());
    }

    private void renderHud(class_332 context) {
        long now = System.nanoTime();
        // Real frame time in seconds, clamped to 0.1 s like the HUD editor, so a stall does not jump animations.
        float delta = Math.min(0.1f, (now - lastFrame) / 1_000_000_000f);
        lastFrame = now;
        // The HUD manager gets the delta first, then each enabled module's onRender2D gets the
        // same value.
        hudManager.render(context, delta);
        for (Module module : moduleManager.getEnabled()) module.onRender2D(context, delta);
    }

    private void tick(class_310 client) {
        // Modules tick before key handling. A module toggled by a key this tick therefore enters
        // or leaves the enabled snapshot only from the next tick.
        for (Module module : moduleManager.getEnabled()) module.onTick();
        CombatTracker.update();
        handleKeys(client);
    }

    private void handleKeys(class_310 client) {
        long window = client.method_22683().method_4490();
        // The key set is rebuilt every tick from the current keybinds, so a rebind works at once.
        // Right Shift is always included for the click GUI, and negative binds (none) are skipped.
        // Modules sharing a key add it only once.
        Set<Integer> keys = new HashSet<>();
        keys.add(GLFW.GLFW_KEY_RIGHT_SHIFT);
        for (Module module : moduleManager.getModules()) {
            if (module.getKeybind().get() >= 0) keys.add(module.getKeybind().get());
        }
        boolean toggled = false;
        for (int key : keys) {
            // The state is followed while a screen is open too, so a key still held when it
            // closes (Right Shift closing the click GUI) does not count as a new press.
            boolean down = class_3675.method_15987(window, key);
            // keysDown.add returns true only when the key was not already recorded, so pressed
            // marks an edge: a key held for 20 ticks counts as one press.
            boolean pressed = down && keysDown.add(key);
            if (!down) keysDown.remove(key);
            // A press is dropped while client.field_1755 is non-null, which the comment above ties
            // to an open screen.
            if (!pressed || client.field_1755 != null) continue;
            // Every module bound to this key is flipped, so two modules on one key both toggle.
            for (Module module : moduleManager.getModules()) {
                if (module.getKeybind().get() == key) {
                    module.toggle();
                    toggled = true;
                }
            }
            // Right Shift opens the click GUI, and it still toggles any module bound to it.
            if (key == GLFW.GLFW_KEY_RIGHT_SHIFT) client.method_1507(ClickGuiScreen.getInstance());
        }
        // The enabled list is rebuilt and the config saved once per tick, after all keys, not once
        // per toggle.
        if (toggled) {
            moduleManager.invalidate();
            // Saved as the click GUI and the HUD editor save theirs, so the next start keeps it.
            configManager.saveCurrent();
        }
    }
}
