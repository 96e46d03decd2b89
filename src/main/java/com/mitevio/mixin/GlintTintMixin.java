/*
 * Two injections into class_4668 bracket a draw. The tail of the static method_23517 sets the
 * shader colour to Enchant Glint's tint when the module asks for it. The tail of the instance
 * method method_23518 sets the colour back to white. The static flag links the two, so the reset
 * runs only after a tint was applied, and other ends leave the shader colour alone.
 */
package com.mitevio.mixin;

import com.mitevio.MiteVio;
import com.mitevio.module.visuals.EnchantGlint;
import com.mitevio.util.ColorUtil;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_4668;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** RenderPhase: Enchant Glint's tint as the shader colour while the glint layer draws. */
@Mixin(class_4668.class)
public class GlintTintMixin {

    /** Set while the tint is the shader colour, so only the end of the glint layer sets it back. */
    private static boolean mitevio$tinted;

    @Inject(method = "method_23517", at = @At("TAIL"))
    private static void mitevio$tintGlint(float scale, CallbackInfo ci) {
        EnchantGlint module = MiteVio.getModuleManager().get(EnchantGlint.class);
        if (!module.shouldTint()) return;
        int tint = module.getTint();
        // Example: a tint with RGB 0xFF0000 sets red 1, green 0 and blue 0. Alpha comes from
        // ColorUtil.alpha divided by 255.
        RenderSystem.setShaderColor((tint >> 16 & 0xFF) / 255f, (tint >> 8 & 0xFF) / 255f, (tint & 0xFF) / 255f,
                ColorUtil.alpha(tint) / 255f);
        mitevio$tinted = true;
    }

    /** The glint has drawn by the time its layer's phases end: white again, so nothing else is tinted. */
    @Inject(method = "method_23518", at = @At("TAIL"))
    private void mitevio$endTint(CallbackInfo ci) {
        if (!mitevio$tinted) return;
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // Cleared so that later ends do nothing until another tint is applied.
        mitevio$tinted = false;
    }
}
