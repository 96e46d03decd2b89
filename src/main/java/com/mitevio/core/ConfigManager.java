/*
 * Saves every module's enabled state and settings, plus the HUD positions, to one JSON file under
 * the game directory, and reads them back. saveCurrent collects each setting through
 * Setting.toJson and adds HudManager.write. loadCurrent parses the file and read applies each part
 * to the registered module of the same name, ignoring names it does not know. Loading therefore
 * has to wait until all modules and widgets are registered. It ends by rebuilding the enabled
 * list, because setEnabled does not do that itself.
 */
package com.mitevio.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mitevio.MiteVio;
import com.mitevio.core.setting.Setting;
import com.mitevio.ui.hud.HudManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;

/**
 * Saves and loads the config as JSON:
 * {"modules": {name: {"enabled": bool, "settings": {setting name: value}}}, "hud": widget positions}.
 */
public final class ConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final String CURRENT = "default";

    private final ModuleManager modules;
    private final HudManager hud;

    public ConfigManager(ModuleManager modules, HudManager hud) {
        this.modules = modules;
        this.hud = hud;
    }

    /**
     * Resolved on each call from field_1697 of the client instance, always for the CURRENT profile
     * name.
     */
    private static Path file() {
        return class_310.method_1551().field_1697.toPath().resolve("mitevio/configs/" + CURRENT + ".json");
    }

    public void saveCurrent() {
        JsonObject moduleJson = new JsonObject();
        for (Module module : modules.getModules()) {
            JsonObject settings = new JsonObject();
            for (Setting<?> setting : module.getSettings()) {
                JsonElement value = setting.toJson();
                // A setting whose toJson returns null, such as a button, is left out of the file.
                if (value != null) settings.add(setting.getName(), value);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("enabled", module.isEnabled());
            entry.add("settings", settings);
            // Entries are keyed by module name. With two modules of the same name, the later one's
            // entry replaces the earlier one.
            moduleJson.add(module.getName(), entry);
        }
        JsonObject root = new JsonObject();
        root.add("modules", moduleJson);
        root.add("hud", hud.write());
        try {
            Path path = file();
            // Creates the folders on the first save. An IO failure is only logged, and the
            // in-memory state is unchanged.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            MiteVio.LOGGER.error("Could not save config {}", CURRENT, ex);
        }
    }

    /** A missing file keeps the defaults; each malformed part is logged and keeps its default. */
    public void loadCurrent() {
        Path path = file();
        if (Files.exists(path)) {
            try {
                // Any read or parse failure is caught here, as is a root or "modules" value that
                // is not an object. Values that read already applied before the failure keep their
                // new state, and the rest stay as they were.
                read(JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (Exception ex) {
                MiteVio.LOGGER.error("Could not load config {}", CURRENT, ex);
            }
        }
        // Runs even when the file is missing or failed to load, because read calls setEnabled
        // without rebuilding ModuleManager's cached enabled list.
        modules.invalidate();
    }

    private void read(JsonObject root) {
        // A missing "modules" section counts as empty.
        JsonObject moduleJson = root.has("modules") ? root.getAsJsonObject("modules") : new JsonObject();
        for (Module module : modules.getModules()) {
            // A module missing from the file, or whose entry is not an object, keeps its current
            // state.
            if (!(moduleJson.get(module.getName()) instanceof JsonObject entry)) continue;
            if (entry.get("settings") instanceof JsonObject settings) {
                for (Setting<?> setting : module.getSettings()) {
                    JsonElement value = settings.get(setting.getName());
                    if (value == null) continue;
                    try {
                        setting.fromJson(value);
                    } catch (Exception ex) {
                        MiteVio.LOGGER.error("Malformed config value {} / {}: {}", module.getName(), setting.getName(), value, ex);
                        // reset restores the setting's default, not the value it had before
                        // loading.
                        setting.reset();
                    }
                }
            }
            // After the settings, so onEnable already sees the saved values.
            JsonElement enabled = entry.get("enabled");
            // A missing "enabled" keeps the module's current state.
            if (enabled == null) continue;
            // Gson reads any string as false, so only a real boolean is taken.
            if (enabled instanceof JsonPrimitive flag && flag.isBoolean()) module.setEnabled(flag.getAsBoolean());
            else MiteVio.LOGGER.error("Malformed config value {} / enabled: {}", module.getName(), enabled);
        }
        // HUD positions are read only when "hud" is an object; otherwise they are left alone.
        if (root.get("hud") instanceof JsonObject hudJson) hud.read(hudJson);
    }
}
