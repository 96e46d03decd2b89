/*
 * Drives the click GUI and the HUD editor through their screen input methods, then checks module
 * settings, game options and the saved config. It finds widgets by parsing the text draw lines a
 * frame records: line() picks the last draw of a text, at() reads its box from that line, and
 * tap() clicks the box's centre and records a fresh frame. The shared lines list goes stale after
 * any raw input, so a test calls settle() before its next at(). Tests close the rows they opened
 * and reset binds and text, because the modules come from MiteVio.getModuleManager() and later
 * tests use the same ones.
 */
package com.mitevio.ui.clickgui;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitevio.HostTest;
import com.mitevio.MiteVio;
import com.mitevio.core.Module;
import com.mitevio.core.setting.ColorSetting;
import com.mitevio.core.setting.StringSetting;
import com.mitevio.module.visuals.CustomSkyFog;
import com.mitevio.module.visuals.EnchantGlint;
import com.mitevio.ui.hud.HudEditorScreen;
import com.mitevio.ui.hud.HudManager;
import com.mitevio.ui.hud.widget.Watermark;

import host.GameHost;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClickGuiTest extends HostTest {

    /**
     * Draw lines of the last settled frame, shared by every helper. A click, key or scroll leaves
     * them stale until a test reassigns them from settle(), so an at() straight after raw input
     * reads old positions.
     */
    private static List<String> lines;

    private static <T extends Module> T module(Class<T> type) {
        return MiteVio.getModuleManager().get(type);
    }

    /** The last draw line of exactly this text. */
    private static String line(String text) {
        // Walks from the end, so when a frame draws the same text more than once, the copy drawn
        // last, on top, is the one returned.
        for (int i = lines.size() - 1; i >= 0; i--) {
            String l = lines.get(i);
            // A draw line reads like text 0.0,0.0 12.0x9.0 #8000FF00 "hi" (see DrawingTest). The
            // suffix includes the space before the quote, so a longer text that only ends in the
            // same characters does not match.
            if (l.startsWith("text ") && l.endsWith(" \"" + text + '"')) return l;
        }
        // JUnit's fail is generic, so it can stand as the return value; it always throws, and the
        // missing text goes into the failure message.
        return fail("not drawn: " + text);
    }

    /** x, y, width, height of that text. */
    private static float[] at(String text) {
        // Example: text 30.0,12.0 48.0x9.0 #FFFF4FB0 "Combat" gives p[1] = 30.0,12.0 and p[2] =
        // 48.0x9.0, so the result is {30, 12, 48, 9}. Spaces inside the quoted text only add later
        // parts, which are not read.
        String[] p = line(text).split(" ");
        String[] xy = p[1].split(","), wh = p[2].split("x");
        return new float[]{Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), Float.parseFloat(wh[0]), Float.parseFloat(wh[1])};
    }

    /** Clicks the middle of a drawn text, then lets the screen settle. */
    private static void tap(String text, int button) throws InterruptedException {
        float[] p = at(text);
        // With {30, 12, 48, 9} this clicks at (54, 16.5).
        click(p[0] + p[2] / 2, p[1] + p[3] / 2, button);
        lines = settle();
    }

    private static void key(int key) {
        screen().method_25404(key, 0, 0);
    }

    private static void drag(double x, double y) {
        screen().method_25403(x, y, 0, 0, 0);
    }

    @BeforeEach
    void openGui() throws InterruptedException {
        // Sets the getInstance screen only when a click GUI is not already shown, then records a
        // frame so each test starts from current lines.
        if (!(screen() instanceof ClickGuiScreen)) client.method_1507(ClickGuiScreen.getInstance());
        lines = settle();
    }

    @Test
    void rightShiftOpensGuiWithModulesUnderTheirCategories() throws InterruptedException {
        // Clears the screen first, so the assertion shows that the key press opened the GUI and
        // not the set-up.
        client.method_1507(null);
        GameHost.pressKey(GLFW_KEY_RIGHT_SHIFT);
        assertInstanceOf(ClickGuiScreen.class, screen());
        lines = settle();
        // Combat and its module are drawn at x 30 and Visuals at x 200. Each Visuals module is
        // drawn strictly below the one listed before it.
        for (String s : List.of("Combat", "Target HUD")) assertEquals(30f, at(s)[0]);
        float y = 0;
        for (String s : List.of("Visuals", "Watermark", "Custom Sky & Fog", "Enchant Glint")) {
            assertEquals(200f, at(s)[0]);
            assertTrue(at(s)[1] > y, s);
            y = at(s)[1];
        }
        // Enabled modules are drawn in the accent colour.
        assertTrue(line("Watermark").contains("#FFFF4FB0"));
        assertFalse(line("Enchant Glint").contains("#FFFF4FB0"));
    }

    @Test
    void enchantGlintRowSetsAndRestoresGameGlint() throws InterruptedException {
        // Both options are first set away from the module's values, so the second tap must restore
        // exactly 0.3 and 1.2.
        var strength = client.field_1690.method_48581();
        var speed = client.field_1690.method_48580();
        strength.method_41748(0.3);
        speed.method_41748(1.2);
        // The first left tap enables the module and writes 0.75 and 0.5 into the options; the
        // second disables it and puts back what the options held before.
        tap("Enchant Glint", 0);
        assertEquals(0.75, strength.method_41753());
        assertEquals(0.5, speed.method_41753());
        assertTrue(MiteVio.getModuleManager().getEnabled().contains(module(EnchantGlint.class)));
        tap("Enchant Glint", 0);
        assertEquals(0.3, strength.method_41753());
        assertEquals(1.2, speed.method_41753());
    }

    @Test
    void midnightPaletteAndFogRowsReachTheRenderersQuestions() throws InterruptedException {
        CustomSkyFog sky = module(CustomSkyFog.class);
        // A right tap opens the module's rows. The palette is chosen and applied before the left
        // tap enables the module.
        tap("Custom Sky & Fog", 1);
        tap("Палитра", 0);
        tap("Midnight", 0);
        tap("Применить палитру", 0);
        tap("Custom Sky & Fog", 0);
        tap("Свой туман", 0);
        // Slider: press at the track's left end, drag to its middle (0.2..8.0).
        float[] d = at("Дальность тумана");
        // The track is 16 px below the label and 140 px wide, so 70 px right is its middle: 0.2 +
        // 0.5 × 7.8 = 4.1, the multiplier asserted below.
        screen().method_25402(d[0], d[1] + 16, 0);
        drag(d[0] + 70, d[1] + 16);
        screen().method_25406(d[0] + 70, d[1] + 16, 0);
        // CustomSkyFog.PALETTES Midnight: day, sunset, night, fog.
        assertTrue(sky.isSkyEnabled());
        assertEquals(0x0E1A2E, sky.getSkyColor(0f, 0f));
        assertEquals(0x3B4C8A, sky.getSkyColor(1f, 0f));
        assertEquals(0x05080F, sky.getSkyColor(0f, 1f));
        assertTrue(sky.isFogColorEnabled());
        assertEquals(0xFF0A1020, sky.getFogColor());
        assertEquals(4.1f, sky.getFogMultiplier(), 1e-5f);
        assertFalse(sky.isFogDisabled());
        tap("Убрать туман", 0);
        assertTrue(sky.isFogDisabled());
        // Disabling the module makes it report fog on and a multiplier of 1.
        tap("Custom Sky & Fog", 0);
        assertFalse(sky.isFogDisabled());
        assertEquals(1f, sky.getFogMultiplier());
        // Closes the rows opened above, so later tests find the column laid out as at the start.
        tap("Custom Sky & Fog", 1);
    }

    @Test
    void textFieldAndKeyBindRowsTakeKeys() throws Exception {
        Watermark wm = module(Watermark.class);
        tap("Watermark", 1);
        // The field is the right half of the row; Enter ends editing, so "c" is not taken.
        click(300, at("Текст")[1] + 3, 0);
        screen().method_25400('a', 0);
        screen().method_25400('b', 0);
        key(GLFW_KEY_BACKSPACE);
        key(GLFW_KEY_ENTER);
        screen().method_25400('c', 0);
        lines = settle();
        // at() also works as an assertion: it fails unless the text is drawn with a appended,
        // after b was erased.
        at("MiteVioa");

        // A bound key toggles the module in game once the GUI is closed (which saves).
        tap("Бинд", 0);
        at("...");
        key(GLFW_KEY_G);
        key(GLFW_KEY_ESCAPE);
        assertNull(screen());
        // The config stores the GLFW key code, which is 71 for G.
        assertTrue(Files.readString(runDir.resolve("mitevio/configs/default.json")).contains("\"Бинд\": 71"));
        // pressKey holds the key for one tick and then releases it, so each call toggles the
        // module once: it starts enabled and ends enabled.
        GameHost.pressKey(GLFW_KEY_G);
        assertFalse(wm.isEnabled());
        GameHost.pressKey(GLFW_KEY_G);
        assertTrue(wm.isEnabled());

        GameHost.pressKey(GLFW_KEY_RIGHT_SHIFT);
        lines = settle();
        // With the GUI reopened, Escape while listening clears the bind to -1 and leaves the GUI
        // open, unlike the Escape above, which closed it.
        tap("Бинд", 0);
        key(GLFW_KEY_ESCAPE);
        assertEquals(-1, wm.getKeybind().get());
        assertInstanceOf(ClickGuiScreen.class, screen());
        tap("Бинд", 0);
        click(700, 400, 0);
        key(GLFW_KEY_G);
        assertEquals(-1, wm.getKeybind().get(), "a click elsewhere ends listening");
        tap("Бинд", 0);
        key(GLFW_KEY_G);
        assertEquals(GLFW_KEY_G, wm.getKeybind().get());
        // A right tap on the bind row also clears the bind.
        tap("Бинд", 1);
        assertEquals(-1, wm.getKeybind().get());
        tap("Watermark", 1);
    }

    @Test
    void colourPickerRowEditsTheGlintColour() throws InterruptedException {
        EnchantGlint glint = module(EnchantGlint.class);
        // The cast relies on the colour being the third of EnchantGlint's settings.
        ColorSetting colour = (ColorSetting) glint.getSettings().get(2);
        tap("Enchant Glint", 1);
        tap("Цвет", 0);
        float[] n = at("Цвет");
        // Picker square at (sx, sy) 96x62, hue strip 6 px right of it, alpha bar and mode tabs below, speed row at sly.
        float sx = n[0] + 8, sy = Math.round(n[1] - 4.56f) + 26f, sly = sy + 101;
        // Square to saturation 0.5, brightness 0.5, then hue 1/3 and alpha 0.5.
        screen().method_25402(sx + 10, sy + 10, 0);
        // Released 48 px across and 31 px down the 96x62 square: saturation 48/96 = 0.5 and
        // brightness 1 − 31/62 = 0.5.
        drag(sx + 48, sy + 31);
        screen().method_25406(sx + 48, sy + 31, 0);
        click(sx + 106.5f, sy + 62f / 3, 0);
        click(sx + 55.5f, sy + 72, 0);
        // Hue 1/3 is green. Brightness 0.5 gives 0x80 for green and saturation 0.5 gives 0x40 for
        // red and blue; with alpha 0.5 on top this is 0x80408040.
        assertEquals(0x80408040, glint.getTint());
        // Through black at the bottom edge and back: the green hue stays.
        screen().method_25402(sx + 48, sy + 31, 0);
        drag(sx + 48, sy + 80);
        lines = settle();
        drag(sx + 48, sy + 31);
        screen().method_25406(sx + 48, sy + 31, 0);
        assertEquals(0x80408040, glint.getTint());
        tap("Gradient", 0);
        assertEquals(ColorSetting.Mode.GRADIENT, colour.getMode());
        // Speed track middle (0.1..3.0), then the second stop's swatch and a grey for it.
        click(sx + 59.5f, sly + 5, 0);
        // Middle of 0.1..3.0: 0.1 + 0.5 × 2.9 = 1.55.
        assertEquals(1.55f, colour.getSpeed(), 1e-4f);
        click(sx + 105, sly + 5, 0);
        // The square's left edge is saturation 0, and 46.5 px down is brightness 1 − 46.5/62 =
        // 0.25, about 0x40 per channel. The result is an opaque grey second stop, while the first
        // colour stays 0x80408040.
        click(sx, sy + 46.5f, 0);
        assertEquals(0xFF404040, colour.getGradientTo());
        assertEquals(0x80408040, colour.getRaw());
        tap("Enchant Glint", 1);
    }

    @Test
    void hudEditorMovesScalesResetsTogglesAndSavesOnEscape() throws Exception {
        Watermark wm = module(Watermark.class);
        HudManager hud = MiteVio.getHudManager();
        tap("Редактор HUD", 0);
        assertInstanceOf(HudEditorScreen.class, screen());
        float w = wm.getBoxWidth(), h = wm.getBoxHeight();
        // Grabbed 5 px into the box: snaps to the centre and bottom edge, then to the top-left edges.
        screen().method_25402(wm.getBoxX() + 5, wm.getBoxY() + 5, 0);
        // The screen is 960x540 here. With the 5 px grab, the box lands 3 px right of centre and
        // at y 531 − h, 5 px above 536 − h; both positions snap, and 536 − h leaves a 4 px margin
        // at the bottom.
        drag((960 - w) / 2 + 8, 531 - h + 5);
        assertEquals((960 - w) / 2, wm.getBoxX(), 0.5f);
        assertEquals(536 - h, wm.getBoxY(), 0.5f);
        // This puts the box at (9, 1), close to the 4 px margin on both edges, so it snaps to (4,
        // 4).
        drag(14, 6);
        assertEquals(4f, wm.getBoxX());
        assertEquals(4f, wm.getBoxY());
        screen().method_25406(14, 6, 0);

        // One scroll step up adds 0.05 to the scale.
        screen().method_25401(10, 10, 0, 1);
        assertEquals(1.05, wm.getScaleSetting().get());
        click(10, 10, 1);
        assertEquals(0.012f, wm.getRelativeX());
        // A middle click on the box turns the widget off.
        click(20, 20, 2);
        assertFalse(wm.isEnabled());

        // The side panel of the selection: header switch, scroll (on a short screen), reset, close.
        lines = settle();
        float[] p = at("настройки виджета");
        // The panel's origin is worked back from where its header text is drawn; the header switch
        // at (155, 17) turns the widget on again.
        float px = p[0] - 29, py = p[1] - 20;
        click(px + 155, py + 17, 0);
        assertTrue(wm.isEnabled());
        // A 240 px tall screen makes the panel scroll, and one step down moves its rows up 24 px.
        client.window.scaledHeight = 240;
        lines = settle();
        float top = at("Размер виджета")[1];
        screen().method_25401(px + 50, 100, 0, -1);
        lines = settle();
        assertEquals(top - 24, at("Размер виджета")[1], 0.2f);
        client.window.scaledHeight = 540;
        lines = settle();
        tap("Сбросить позицию и размер", 0);
        assertEquals(1.0, wm.getScaleSetting().get());
        p = at("настройки виджета");
        // The close button is 145 px right of the header text and 3 px above it; closing clears
        // the selection.
        click(p[0] + 145, p[1] - 3, 0);
        assertNull(hud.getSelected());

        // Onto the 2 px grid; the scale set after the release is saved only by Escape.
        screen().method_25402(wm.getBoxX() + 5, wm.getBoxY() + 5, 0);
        // Grabbed 5 px in, a release at (106, 56) puts the box at (101, 51), which lands on the 2
        // px grid as (102, 52).
        drag(106, 56);
        screen().method_25406(106, 56, 0);
        assertEquals(102f, wm.getBoxX());
        assertEquals(52f, wm.getBoxY());
        screen().method_25401(106, 56, 0, 1);
        // The first Escape only drops the selection; the second leaves the editor for the click
        // GUI and writes the config.
        key(GLFW_KEY_ESCAPE);
        assertNull(hud.getSelected());
        assertInstanceOf(HudEditorScreen.class, screen());
        key(GLFW_KEY_ESCAPE);
        assertInstanceOf(ClickGuiScreen.class, screen());
        JsonObject json = JsonParser.parseString(Files.readString(runDir.resolve("mitevio/configs/default.json"))).getAsJsonObject();
        // The x position is saved as a fraction of the screen width: 102 / 960.
        assertEquals(102f / 960, json.getAsJsonObject("hud").getAsJsonObject("Watermark").get("x").getAsFloat(), 1e-6f);
        assertEquals(1.05, json.getAsJsonObject("modules").getAsJsonObject("Watermark")
                .getAsJsonObject("settings").get("Размер виджета").getAsDouble());
    }

    @Test
    void onlyTheClickedRowListensAndTheScrollFollowsClosedRows() throws Exception {
        Watermark wm = module(Watermark.class);
        CustomSkyFog sky = module(CustomSkyFog.class);
        StringSetting text = setting(wm, "Текст");
        // Expected text: the current text plus the single Q typed below. The ! typed later must
        // not be added.
        String typed = text.get() + "Q";
        // HUD editor panel: typing, then closing the panel without Enter, ends the field.
        tap("Редактор HUD", 0);
        click(wm.getBoxX() + 5, wm.getBoxY() + 5, 0);
        lines = settle();
        // The panel's text field lies 120 px right of its header text.
        float field = at("настройки виджета")[0] + 120;
        click(field, at("Текст")[1] + 3, 0);
        screen().method_25400('Q', 0);
        float[] p = at("настройки виджета");
        // The panel is closed without Enter. Reselecting the widget and typing ! then shows that
        // the field was ended.
        click(p[0] + 145, p[1] - 3, 0);
        click(wm.getBoxX() + 5, wm.getBoxY() + 5, 0);
        lines = settle();
        screen().method_25400('!', 0);
        assertEquals(typed, text.get());
        // Typing, then the bind row: M binds and is not typed.
        click(field, at("Текст")[1] + 3, 0);
        // The text field still has focus when the bind row is tapped; M must become the bind, and
        // its character must not reach the text.
        tap("Бинд", 0);
        key(GLFW_KEY_M);
        screen().method_25400('m', 0);
        assertEquals(GLFW_KEY_M, wm.getKeybind().get());
        assertEquals(typed, text.get());
        // The first Escape drops the selection; the second returns to the click GUI.
        key(GLFW_KEY_ESCAPE);
        key(GLFW_KEY_ESCAPE);

        // Click GUI: a second bind row takes over the listening.
        lines = settle();
        float visuals = at("Visuals")[1];
        tap("Watermark", 1);
        tap("Custom Sky & Fog", 1);
        // Each bind row is 18 px below its module name, in the right half. The second click takes
        // over the listening, so J binds only Custom Sky & Fog.
        click(300, at("Watermark")[1] + 18, 0);
        click(300, at("Custom Sky & Fog")[1] + 18, 0);
        key(GLFW_KEY_J);
        assertEquals(GLFW_KEY_M, wm.getKeybind().get());
        assertEquals(GLFW_KEY_J, sky.getKeybind().get());
        // Scrolled to the bottom, then the rows closed: the columns' tops come back on screen.
        tap("Enchant Glint", 1);
        // Twenty scroll steps down move the columns up.
        screen().method_25401(300, 300, 0, -20);
        lines = settle();
        assertTrue(at("Visuals")[1] < visuals);
        tap("Enchant Glint", 1);
        tap("Custom Sky & Fog", 1);
        tap("Watermark", 1);
        // With every row closed, the columns' tops return exactly to where they started.
        assertEquals(visuals, at("Visuals")[1]);
        // Restores the binds and the text so that later tests find the modules as before.
        wm.getKeybind().reset();
        sky.getKeybind().reset();
        text.setValue(typed.substring(0, typed.length() - 1));
    }
}
