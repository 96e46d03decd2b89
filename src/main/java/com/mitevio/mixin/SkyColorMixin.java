/*
 * Injected at the return of class_638's method_23777, it replaces the returned sky colour with a
 * blend toward Custom Sky & Fog's colour. mitevio$skyColor turns the world's method_30274 value
 * into a night weight and a sunset weight. It asks the module for a colour from those weights,
 * then mixes that colour with the game's by the module's strength. While the module reports the
 * sky as off, the game's colour comes back unchanged.
 */
package com.mitevio.mixin;

import com.mitevio.MiteVio;
import com.mitevio.module.visuals.CustomSkyFog;
import com.mitevio.util.ColorUtil;
import com.mitevio.util.MathUtil;

import net.minecraft.class_243;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** ClientWorld.getSkyColor: mixed toward Custom Sky &amp; Fog's colour for the time of day. */
@Mixin(class_638.class)
public class SkyColorMixin {

    @Inject(method = "method_23777", at = @At("RETURN"), cancellable = true)
    private void mitevio$customSky(class_243 cameraPos, float tickDelta, CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(mitevio$skyColor((class_638) (Object) this, tickDelta, cir.getReturnValue()));
    }

    /** The game's colour, mixed toward the module's by its strength while the module asks for it. */
    private static int mitevio$skyColor(class_638 world, float tickDelta, int vanilla) {
        CustomSkyFog module = MiteVio.getModuleManager().get(CustomSkyFog.class);
        if (!module.isSkyEnabled()) return vanilla;
        // Vanilla's daylight curve: the cosine of the sky angle is 1 at noon, 0 at sunrise and
        // sunset, -1 at midnight.
        float sun = (float) Math.cos(world.method_30274(tickDelta) * Math.PI * 2);
        // night is 0 while sun is at least 0.25 and 1 while sun is at most -0.25, linear in
        // between. For example, sun 0 gives 0.5.
        float night = 1f - MathUtil.clamp(sun * 2f + 0.5f, 0f, 1f);
        // The sun rises or sets while the cosine is within ±0.4; the tint peaks halfway, at 0.
        float sunset = Math.abs(sun) <= 0.4f ? (float) Math.cos(sun / 0.4f * Math.PI / 2) : 0f;
        // The module's colour has no alpha: the game's is kept.
        return ColorUtil.mix(vanilla, vanilla & 0xFF000000 | module.getSkyColor(sunset, night), module.getSkyMix());
    }
}
