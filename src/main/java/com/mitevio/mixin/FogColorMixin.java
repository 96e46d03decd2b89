/*
 * Injected at the return of class_758's method_62185. While Custom Sky & Fog reports its fog
 * colour as enabled, it replaces the returned colour with the module's, keeping the alpha the game
 * computed. The module is looked up through ModuleManager on every call.
 */
package com.mitevio.mixin;

import com.mitevio.MiteVio;
import com.mitevio.module.visuals.CustomSkyFog;

import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_758;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** BackgroundRenderer.getFogColor: Custom Sky &amp; Fog's fog colour. */
@Mixin(class_758.class)
public class FogColorMixin {

    @Inject(method = "method_62185", at = @At("RETURN"), cancellable = true)
    private static void mitevio$customFogColor(class_4184 camera, float tickDelta, class_638 world, int clampedViewDistance,
                                               float skyDarkness, CallbackInfoReturnable<Vector4f> cir) {
        // Relies on MiteVio having registered CustomSkyFog; get would return null otherwise.
        CustomSkyFog module = MiteVio.getModuleManager().get(CustomSkyFog.class);
        if (!module.isFogColorEnabled()) return;
        int color = module.getFogColor();
        // Red, green and blue are the module's; the game's alpha stays.
        cir.setReturnValue(new Vector4f((color >> 16 & 0xFF) / 255f, (color >> 8 & 0xFF) / 255f, (color & 0xFF) / 255f,
                cir.getReturnValue().w));
    }
}
