/* Stand-in for Minecraft 1.21.4's RenderSystem, not part of the mod: only the members the mod calls. */
package com.mojang.blaze3d.systems;

/** Keeps the shader colour, as the core shaders' ColorModulator would get it. */
public final class RenderSystem {
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};

    private RenderSystem() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }
}
