/*
 * Injected at the return of class_758's method_3211, it rewrites the class_9958 the game built.
 * When the module disables fog it returns class_9958.field_53065 instead. Otherwise it scales the
 * first two components by the module's multiplier and copies the other five unchanged. The module
 * is looked up through ModuleManager on every call, so CustomSkyFog must be registered.
 */
package com.mitevio.mixin;

import com.mitevio.MiteVio;
import com.mitevio.module.visuals.CustomSkyFog;

import net.minecraft.class_4184;
import net.minecraft.class_758;
import net.minecraft.class_9958;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** BackgroundRenderer.applyFog: Custom Sky &amp; Fog removes the fog or moves it by its multiplier. */
@Mixin(class_758.class)
public class FogDistanceMixin {

    @Inject(method = "method_3211", at = @At("RETURN"), cancellable = true)
    private static void mitevio$fogDistance(class_4184 camera, class_758.class_4596 fogType, Vector4f color, float viewDistance,
                                            boolean thickenFog, float tickDelta, CallbackInfoReturnable<class_9958> cir) {
        CustomSkyFog module = MiteVio.getModuleManager().get(CustomSkyFog.class);
        if (module.isFogDisabled()) {
            cir.setReturnValue(class_9958.field_53065);
            return;
        }
        // Example: a multiplier of 2 turns first components of 16 and 96 into 32 and 192.
        float scale = module.getFogMultiplier();
        // 1 is vanilla's distance, and the module's answer while it is off.
        if (scale == 1f) return;
        class_9958 fog = cir.getReturnValue();
        // Only comp_3009 and comp_3010 are scaled; the remaining values pass through in the same
        // order.
        cir.setReturnValue(new class_9958(fog.comp_3009() * scale, fog.comp_3010() * scale, fog.comp_3011(),
                fog.comp_3012(), fog.comp_3013(), fog.comp_3014(), fog.comp_3015()));
    }
}
