/*
 * Calls the mixin handlers by reflection, with the arguments and callback objects Mixin would
 * pass, and compares the results with the vanilla answers from the game classes on the test
 * classpath. sky and glint come from the running mod. After each test both are switched off and
 * their settings reset, so one test's palette or mode cannot leak into the next.
 */
package com.mitevio.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitevio.HostTest;
import com.mitevio.MiteVio;
import com.mitevio.core.Module;
import com.mitevio.core.setting.BooleanSetting;
import com.mitevio.core.setting.ButtonSetting;
import com.mitevio.core.setting.ModeSetting;
import com.mitevio.core.setting.Setting;
import com.mitevio.core.setting.SliderSetting;
import com.mitevio.module.visuals.CustomSkyFog;
import com.mitevio.module.visuals.EnchantGlint;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_638;
import net.minecraft.class_758;
import net.minecraft.class_9958;

import org.joml.Vector4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The hooks' handlers, called as Mixin calls them once applied, against the stand-in's vanilla answers. */
class MixinHooksTest extends HostTest {

    private final CustomSkyFog sky = MiteVio.getModuleManager().get(CustomSkyFog.class);
    private final EnchantGlint glint = MiteVio.getModuleManager().get(EnchantGlint.class);
    /**
     * JUnit makes a new instance for each test, so every test starts with a fresh world and its
     * default skyAngle.
     */
    private final class_638 world = new class_638();

    @AfterEach
    void offWithDefaults() {
        for (Module module : List.of(sky, glint)) {
            module.setEnabled(false);
            module.getSettings().forEach(Setting::reset);
        }
    }

    private static Object call(Class<?> mixin, String handler, Object target, Object... args) throws Exception {
        // Takes the first method with that name, so handler names must be unique within a mixin;
        // setAccessible lets non-public handlers be called.
        Method method = Arrays.stream(mixin.getDeclaredMethods()).filter(m -> m.getName().equals(handler)).findFirst().orElseThrow();
        method.setAccessible(true);
        // target is null for static handlers; an exception thrown by a handler surfaces wrapped in
        // InvocationTargetException.
        return method.invoke(target, args);
    }

    private int skyColor() throws Exception {
        // Passes the world's own sky colour as the vanilla value the handler may replace, with 0f
        // as the float argument.
        return (int) call(SkyColorMixin.class, "mitevio$skyColor", null, world, 0f, world.method_23777(null, 0f));
    }

    /** Custom Sky & Fog on, with the Midnight palette applied from its rows. */
    private void midnight() {
        ((ModeSetting) setting(sky, "Палитра")).setValue("Midnight");
        ((ButtonSetting) setting(sky, "Применить палитру")).press();
        sky.setEnabled(true);
    }

    private static JsonObject resource(String name) throws Exception {
        // Read as UTF-8 JSON from the classpath; a missing resource fails with a
        // NullPointerException from the reader.
        try (var reader = new InputStreamReader(MixinHooksTest.class.getResourceAsStream("/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    @Test
    void modJsonNamesAConfigWhoseMixinsExist() throws Exception {
        // Loads the first mixin config named in fabric.mod.json; every class listed under "client"
        // must then load from its "package".
        JsonObject config = resource(resource("fabric.mod.json").getAsJsonArray("mixins").get(0).getAsString());
        for (JsonElement name : config.getAsJsonArray("client")) {
            Class.forName(config.get("package").getAsString() + "." + name.getAsString());
        }
    }

    @Test
    void skyTurnsToThePaletteByTimeOfDayAndStrength() throws Exception {
        // With the module off, the handler returns the vanilla colour.
        assertEquals(0x78A7FF, skyColor());
        midnight();
        // Noon is the day colour, sunset (angle 0.25) the sunset colour, midnight the night colour.
        assertEquals(0x0E1A2E, skyColor());
        world.skyAngle = 0.25f;
        assertEquals(0x3B4C8A, skyColor());
        world.skyAngle = 0.5f;
        assertEquals(0x05080F, skyColor());
        ((SliderSetting) setting(sky, "Сила подмены")).setValue(0.5);
        // Strength 0.5 gives a colour between the palette's and the vanilla one.
        assertEquals(0x3F5887, skyColor());
        sky.setEnabled(false);
        // Disabling returns the vanilla colour whatever the strength.
        assertEquals(0x78A7FF, skyColor());
    }

    @Test
    void fogColourIsThePalettesWithTheGamesAlpha() throws Exception {
        Vector4f vanilla = class_758.method_62185(null, 0f, world, 12, 0f);
        // Alpha is set to 0.4 so the check can see it carried over.
        vanilla.w = 0.4f;
        // The callback starts out holding the vanilla value, as it would after the original method
        // returns.
        var cir = new CallbackInfoReturnable<>("method_62185", true, vanilla);
        midnight();
        call(FogColorMixin.class, "mitevio$customFogColor", null, null, 0f, world, 12, 0f, cir);
        // assertSame: with custom fog off, the handler leaves the very same vector in place.
        assertSame(vanilla, cir.getReturnValue(), "custom fog colour is off");
        ((BooleanSetting) setting(sky, "Свой туман")).setValue(true);
        call(FogColorMixin.class, "mitevio$customFogColor", null, null, 0f, world, 12, 0f, cir);
        // Only RGB comes from the palette; alpha keeps the 0.4.
        assertEquals(new Vector4f(0x0A / 255f, 0x10 / 255f, 0x20 / 255f, 0.4f), cir.getReturnValue());
    }

    @Test
    void fogMovesByTheDistanceSliderOrGoes() throws Exception {
        class_9958 vanilla = class_758.method_3211(null, class_758.class_4596.FOG_TERRAIN, new Vector4f(0.5f), 192f, false, 0f);
        ((SliderSetting) setting(sky, "Дальность тумана")).setValue(2.0);
        var cir = new CallbackInfoReturnable<>("method_3211", true, vanilla);
        call(FogDistanceMixin.class, "mitevio$fogDistance", null, null, null, null, 192f, false, 0f, cir);
        // Module off leaves the returned fog untouched.
        assertSame(vanilla, cir.getReturnValue(), "module off");
        sky.setEnabled(true);
        call(FogDistanceMixin.class, "mitevio$fogDistance", null, null, null, null, 192f, false, 0f, cir);
        class_9958 fog = cir.getReturnValue();
        // comp_3009 and the second value double with the 2.0 slider (192 becomes 384), comp_3011
        // is kept, and the colour is the 0.5 passed in.
        assertEquals(new class_9958(2 * vanilla.comp_3009(), 384f, vanilla.comp_3011(), 0.5f, 0.5f, 0.5f, 0.5f), fog);
        ((BooleanSetting) setting(sky, "Убрать туман")).setValue(true);
        call(FogDistanceMixin.class, "mitevio$fogDistance", null, null, null, null, 192f, false, 0f, cir);
        // Removing the fog returns the class_9958.field_53065 constant instead.
        assertSame(class_9958.field_53065, cir.getReturnValue());
    }

    @Test
    void glintIsTintedOnlyUntilItsLayerEnds() throws Exception {
        // An instance for mitevio$endTint, which is called on it, while mitevio$tintGlint is
        // called with a null target.
        GlintTintMixin phase = new GlintTintMixin();
        call(GlintTintMixin.class, "mitevio$tintGlint", null, 8f, new CallbackInfo("method_23517", false));
        // With the module off, the shader colour stays white.
        assertArrayEquals(new float[]{1f, 1f, 1f, 1f}, RenderSystem.getShaderColor(), "module off");
        glint.setEnabled(true);
        call(GlintTintMixin.class, "mitevio$tintGlint", null, 8f, new CallbackInfo("method_23517", false));
        // Neon's default colour, 0xFFFF4FB0.
        assertArrayEquals(new float[]{1f, 0x4F / 255f, 0xB0 / 255f, 1f}, RenderSystem.getShaderColor());
        // Ending the layer resets the colour the handler set.
        call(GlintTintMixin.class, "mitevio$endTint", phase, new CallbackInfo("method_23518", false));
        assertArrayEquals(new float[]{1f, 1f, 1f, 1f}, RenderSystem.getShaderColor());
        // Another layer's colour is not the mod's to reset.
        RenderSystem.setShaderColor(0.5f, 0.5f, 0.5f, 1f);
        call(GlintTintMixin.class, "mitevio$endTint", phase, new CallbackInfo("method_23518", false));
        // A colour set by something else is left as it is.
        assertEquals(0.5f, RenderSystem.getShaderColor()[0]);
        // Reset to white, so the Vanilla check starts from a known state.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        ((ModeSetting) setting(glint, "Режим")).setValue("Vanilla");
        call(GlintTintMixin.class, "mitevio$tintGlint", null, 8f, new CallbackInfo("method_23517", false));
        // Vanilla mode leaves the colour white even with the module enabled.
        assertArrayEquals(new float[]{1f, 1f, 1f, 1f}, RenderSystem.getShaderColor());
    }
}
