/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

/** MatrixStack, 2D only: a scale and a translation per entry, enough for the GUI. */
public class class_4587 {
    /** {scaleX, scaleY, translateX, translateY} */
    private float[] top = {1f, 1f, 0f, 0f};
    private final Deque<float[]> stack = new ArrayDeque<>();

    public void method_22903() {
        stack.push(top.clone());
    }

    public void method_22909() {
        top = stack.pop();
    }

    /**
     * The z argument is ignored, so depth layering from the game's translate is lost.
     */
    public void method_46416(float x, float y, float z) {
        top[2] += top[0] * x;
        top[3] += top[1] * y;
    }

    public void method_22905(float x, float y, float z) {
        top[0] *= x;
        top[1] *= y;
    }

    /** Where a point lands on screen, as the game's vertex transform would put it. */
    public float[] apply(float x, float y) {
        return new float[] {top[0] * x + top[2], top[1] * y + top[3]};
    }
}
