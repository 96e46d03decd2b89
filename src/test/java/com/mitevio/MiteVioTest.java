/*
 * Whole-mod tests on the started host: module and widget registration, HUD drawing with scale,
 * opacity and a failing widget, the Target HUD card, ghost health timing, keybind toggling, and
 * the Enchant Glint options takeover. All tests share static state, so each resets the settings,
 * screens and toggles it changes before it ends.
 */
package com.mitevio;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.google.gson.JsonParser;
import com.mitevio.core.CombatTracker;
import com.mitevio.core.Module;
import com.mitevio.core.setting.ModeSetting;
import com.mitevio.core.setting.SliderSetting;
import com.mitevio.module.visuals.CustomSkyFog;
import com.mitevio.module.visuals.EnchantGlint;
import com.mitevio.ui.clickgui.ClickGuiScreen;
import com.mitevio.ui.hud.HudEditorScreen;
import com.mitevio.ui.hud.HudWidget;
import com.mitevio.ui.hud.widget.TargetHud;
import com.mitevio.ui.hud.widget.Watermark;
import com.mitevio.ui.render.Icons;
import host.GameHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_332;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class MiteVioTest extends HostTest {

    /**
     * Goes through the event's invoker, so every registered listener, the mod's included, sees
     * player hit entity.
     */
    static void attack(class_1657 player, class_1297 entity) {
        AttackEntityCallback.EVENT.invoker().interact(player, new class_1937(), class_1268.field_5808, entity, null);
    }

    /** The Watermark label line split into parts: text, pos, size, colour, "MiteVio". */
    static String[] label(List<String> lines) {
        // First line ending in the quoted text, split on spaces; null when the Watermark is not
        // drawn. Index 2 has the form "WxH" and index 3 is a colour whose characters 1–2 are read
        // as hex.
        return lines.stream().filter(l -> l.endsWith("\"MiteVio\"")).findFirst().map(l -> l.split(" ")).orElse(null);
    }

    @Test
    void startRegistersModulesAndWidgets() {
        // Compared as ordered lists, so registration order matters.
        assertEquals(List.of("Target HUD", "Watermark", "Custom Sky & Fog", "Enchant Glint"),
                MiteVio.getModuleManager().getModules().stream().map(Module::getName).toList());
        assertEquals(List.of(TargetHud.class, Watermark.class),
                MiteVio.getHudManager().getWidgets().stream().map(Object::getClass).toList());
        // Watermark starts enabled, which the HUD test relies on.
        assertTrue(MiteVio.getModuleManager().get(Watermark.class).isEnabled());
    }

    @Test
    void hudDrawsEnabledWidgetsWithScaleAndOpacity() throws Exception {
        Watermark mark = MiteVio.getModuleManager().get(Watermark.class);
        // Settled first, so an unfinished animation cannot skew the unscaled reference.
        String[] plain = label(settle());
        mark.getScaleSetting().setValue(2.0);
        mark.getOpacitySetting().setValue(0.5);
        String[] scaled = label(frame());
        // The width part of the size must double at scale 2, for example 40 to 80, within 0.01.
        assertEquals(2 * Float.parseFloat(plain[2].split("x")[0]), Float.parseFloat(scaled[2].split("x")[0]), 0.01f);
        // The first hex pair halves at opacity 0.5, for example FF (255) to 127.5, within 1.
        assertEquals(Integer.parseInt(plain[3].substring(1, 3), 16) / 2f, Integer.parseInt(scaled[3].substring(1, 3), 16), 1f);
        mark.getScaleSetting().reset();
        mark.getOpacitySetting().reset();

        // With client.field_1690.field_1842 true the HUD draws nothing, but the HUD editor still
        // draws the Watermark.
        client.field_1690.field_1842 = true;
        assertEquals(List.of(), frame());
        client.method_1507(new HudEditorScreen());
        assertNotNull(label(frame()));
        // method_25419 runs the editor's own close path before the screen is cleared.
        screen().method_25419();
        client.method_1507(null);
        client.field_1690.field_1842 = false;

        // A widget that throws from render, inserted first so it draws before the Watermark.
        HudWidget broken = new HudWidget("Broken", "", mark.getCategory(), Icons.TARGET, 0, 0) {
            @Override protected float getDefaultRelativeX() { return 0; }
            @Override protected float getDefaultRelativeY() { return 0; }
            @Override public void render(class_332 context, float delta, boolean hudOpen) {
                throw new IllegalStateException("boom");
            }
        };
        broken.setEnabled(true);
        // Scale 2, so a transform left over from the throw would show in the Watermark's position
        // and size.
        broken.getScaleSetting().setValue(2.0);
        MiteVio.getHudManager().getWidgets().add(0, broken);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is captured so the logged failure can be checked for the widget's name.
        System.setErr(new PrintStream(log, true));
        try {
            // The scaled failure leaves no stray transform on the widgets after it.
            assertArrayEquals(new String[]{plain[1], plain[2]}, Arrays.copyOfRange(label(frame()), 1, 3));
        } finally {
            System.setErr(err);
            // Removed in finally, so later tests never meet the throwing widget.
            MiteVio.getHudManager().getWidgets().remove(broken);
        }
        assertTrue(log.toString().contains("Broken"));

        // A disabled widget is not drawn at all; it is toggled back so other tests start from the
        // default.
        mark.toggle();
        assertNull(label(frame()));
        mark.toggle();
    }

    @Test
    void targetHudShowsAttackedEntityThenHides() throws Exception {
        // A second player's attack on the cow below must not replace Zombie on the card.
        client.field_1724 = new class_746("Steve");
        class_1309 zombie = new class_1309("Zombie");
        // x 3 and z 4 put the zombie 5 from the origin (3-4-5), matching the expected "5.0m".
        zombie.x = 3;
        zombie.z = 4;
        zombie.health = 12.5f;
        zombie.equipment.put(class_1304.field_6169, new class_1799("minecraft:diamond_helmet", 10, 363));
        zombie.mainHand = new class_1799("minecraft:iron_sword", 0, 250);
        attack(client.field_1724, zombie);
        attack(new class_746("Alex"), new class_1309("Cow"));
        String card = String.join("\n", settle());
        for (String part : List.of("\"Zombie\"", "\"12.5\"", "\"5.0m\"", "minecraft:diamond_helmet", "minecraft:iron_sword")) {
            assertTrue(card.contains(part), part);
        }
        // Auto-hide at 1 s; after 1.1 s plus settling, the card is gone.
        SliderSetting hide = setting(MiteVio.getModuleManager().get(TargetHud.class), "Автоскрытие");
        hide.setValue(1.0);
        Thread.sleep(1100);
        assertFalse(String.join("\n", settle()).contains("Zombie"));
        hide.reset();
    }

    @Test
    void ghostHealthTrailsDownAndRisesOnHealing() throws Exception {
        class_1309 target = new class_1309("Target");
        attack(client.field_1724 = new class_746("Steve"), target);
        target.health = 10f;
        // Right after the drop to 10, the ghost still sits above 19.
        assertTrue(CombatTracker.getHealth(target).ghost > 19f);
        Thread.sleep(250);
        float mid = CombatTracker.getHealth(target).ghost;
        // About 250 ms later it is partway down, between 11 and 19.
        assertTrue(mid > 11f && mid < 19f, "ghost " + mid);
        Thread.sleep(350);
        // By about 600 ms it has reached the real health.
        assertEquals(10f, CombatTracker.getHealth(target).ghost, 0.01f);
        target.health = 18f;
        // Healing moves the ghost up at once, with no trail.
        assertEquals(18f, CombatTracker.getHealth(target).ghost, 0.01f);
        // An entity never attacked has no tracked health.
        assertNull(CombatTracker.getHealth(new class_1309("Other")));
    }

    @Test
    void boundKeyTogglesOnlyInGame() throws Exception {
        CustomSkyFog sky = MiteVio.getModuleManager().get(CustomSkyFog.class);
        // A press in game turns the module on, and the config on disk records it at once.
        sky.getKeybind().setValue(GLFW_KEY_R);
        GameHost.pressKey(GLFW_KEY_R);
        assertTrue(MiteVio.getModuleManager().getEnabled().contains(sky));
        assertTrue(JsonParser.parseString(Files.readString(runDir.resolve("mitevio/configs/default.json"))).getAsJsonObject()
                .getAsJsonObject("modules").getAsJsonObject("Custom Sky & Fog").get("enabled").getAsBoolean());
        // Right Shift opens the ClickGui; while it is open, R must not toggle the module.
        GameHost.pressKey(GLFW_KEY_RIGHT_SHIFT);
        assertSame(ClickGuiScreen.getInstance(), screen());
        GameHost.pressKey(GLFW_KEY_R);
        assertTrue(sky.isEnabled());
        client.method_1507(null);
        // With no screen open the key works again and turns the module off.
        GameHost.pressKey(GLFW_KEY_R);
        assertFalse(sky.isEnabled());
        sky.getKeybind().reset();
    }

    @Test
    void enchantGlintTakesOverAndRestoresOptions() {
        // The two options the glint module takes over, set to known values first so the restore
        // can be checked.
        var strength = client.field_1690.method_48581();
        var speed = client.field_1690.method_48580();
        strength.method_41748(0.6);
        speed.method_41748(0.3);
        EnchantGlint glint = MiteVio.getModuleManager().get(EnchantGlint.class);
        ModeSetting mode = setting(glint, "Режим");
        mode.setValue("Off");
        glint.toggle();
        // invalidate is called after each toggle, before the options are read.
        MiteVio.getModuleManager().invalidate();
        // "Off" forces strength 0 and speed 0.5 in place of 0.6 and 0.3.
        assertEquals(0.0, strength.method_41753());
        assertEquals(0.5, speed.method_41753());
        // A strength raised to 0.9 while "Muted" is active is pulled back to 0.25 or less by the
        // next tick.
        strength.method_41748(0.9);
        mode.setValue("Muted");
        GameHost.tick();
        assertTrue(strength.method_41753() <= 0.25);
        glint.toggle();
        MiteVio.getModuleManager().invalidate();
        // Turning the module off returns both options to 0.6 and 0.3, the values set before it
        // took over, not to the ones it forced.
        assertEquals(0.6, strength.method_41753());
        assertEquals(0.3, speed.method_41753());
        mode.reset();
    }
}
