/*
 * Config persistence tests. Changes are made through the running mod, then restart starts it again
 * on the same run directory and the reloaded modules are checked. write puts hand-made JSON at
 * mitevio/configs/default.json before a restart, to test malformed input and settings that apply
 * once options exist.
 */
package com.mitevio.core;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.mitevio.HostTest;
import com.mitevio.MiteVio;
import com.mitevio.core.setting.ModeSetting;
import com.mitevio.module.visuals.EnchantGlint;
import com.mitevio.ui.hud.HudEditorScreen;
import com.mitevio.ui.hud.widget.TargetHud;
import com.mitevio.ui.hud.widget.Watermark;

import host.GameHost;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfigTest extends HostTest {

    /** A second start against the same run directory, as the next game launch: no options until it has started. */
    static ModuleManager restart() throws Exception {
        // Cleared before the start, so client.field_1690 stays null until GameHost.start provides
        // it; the last test relies on the saved glint reaching the options after that.
        client.field_1690 = null;
        GameHost.start(runDir.toFile());
        return MiteVio.getModuleManager();
    }

    static void write(String json) throws Exception {
        Path file = runDir.resolve("mitevio/configs/default.json");
        // A write may come before the mod has created the folder.
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    @Test
    void editorAndSettingChangesAreRestoredAtNextStart() throws Exception {
        client.method_1507(new HudEditorScreen());
        // A scroll step over the Watermark at (20, 20) raises its scale from 1.0 to the expected
        // 1.05.
        screen().method_25401(20, 20, 0, 1);
        screen().method_25402(20, 20, 0);
        // A drag by (280, 180); the expected 292 and 192 are each that delta added to 12.
        screen().method_25403(300, 200, 0, 280, 180);
        screen().method_25406(300, 200, 0);
        // Button 2 at (390, 340) turns the Target HUD off, as the check after the restart expects.
        click(390, 340, 2);
        ((ModeSetting) setting(MiteVio.getModuleManager().get(EnchantGlint.class), "Режим")).setValue("Off");
        // Escape twice leaves the editor before the restart reads the saved file.
        screen().method_25404(GLFW_KEY_ESCAPE, 0, 0);
        screen().method_25404(GLFW_KEY_ESCAPE, 0, 0);
        client.method_1507(null);

        ModuleManager modules = restart();
        Watermark mark = modules.get(Watermark.class);
        assertEquals(1.05, mark.getScaleSetting().get());
        // Positions are stored as fractions of a 960 × 540 screen.
        assertEquals(292f / 960, mark.getRelativeX(), 1e-4f);
        assertEquals(192f / 540, mark.getRelativeY(), 1e-4f);
        assertFalse(modules.get(TargetHud.class).isEnabled());
        assertEquals("Off", setting(modules.get(EnchantGlint.class), "Режим").get());
    }

    @Test
    void malformedConfigKeepsDefaults() throws Exception {
        // Each bad value falls back on its own: the enabled flag and the scale keep their
        // defaults, the valid text "Hi" is still taken, and the unknown mode keeps "Neon".
        write("""
                {"modules": {"Watermark": {"enabled": "no", "settings": {"Размер виджета": "big", "Текст": "Hi"}},
                  "Enchant Glint": {"settings": {"Режим": "Sparkle"}}}}""");
        Watermark mark = restart().get(Watermark.class);
        assertTrue(mark.isEnabled());
        assertEquals(1.0, mark.getScaleSetting().get());
        assertEquals("Hi", setting(mark, "Текст").get());
        assertEquals("Neon", setting(MiteVio.getModuleManager().get(EnchantGlint.class), "Режим").get());

        // Truncated JSON leaves every setting at its default, so the text is "MiteVio" again
        // rather than "Hi".
        write("{\"modules\": ");
        assertEquals("MiteVio", setting(restart().get(Watermark.class), "Текст").get());
    }

    @Test
    void savedEnchantGlintTakesOverTheOptionsOnceTheGameHasThem() throws Exception {
        // Written before the restart; strength 0.3 must reach the game option once it exists.
        write("{\"modules\": {\"Enchant Glint\": {\"enabled\": true, \"settings\": {\"Интенсивность\": 0.3}}}}");
        EnchantGlint glint = restart().get(EnchantGlint.class);
        var strength = client.field_1690.method_48581();
        assertEquals(0.3, strength.method_41753());
        glint.toggle();
        // Turning the module off restores 0.75, the value the option held before the takeover.
        assertEquals(0.75, strength.method_41753());
    }
}
