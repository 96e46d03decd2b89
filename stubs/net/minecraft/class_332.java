/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/** DrawContext: records every draw call as one readable line, positions after the matrix transform. */
public class class_332 {
    public final List<String> lines = new ArrayList<>();
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() {
        return matrices;
    }

    private String box(int x1, int y1, int x2, int y2) {
        float[] a = matrices.apply(x1, y1), b = matrices.apply(x2, y2);
        return String.format(Locale.ROOT, "%.1f,%.1f %.1fx%.1f", Math.min(a[0], b[0]), Math.min(a[1], b[1]),
                Math.abs(b[0] - a[0]), Math.abs(b[1] - a[1]));
    }

    private static String color(int argb) {
        return String.format("#%08X", argb);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        lines.add("fill " + box(x1, y1, x2, y2) + " " + color(color));
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        lines.add("gradient " + box(x1, y1, x2, y2) + " " + color(colorStart) + " " + color(colorEnd));
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        // Nested scissors are not intersected as in the game's scissor stack; each call only logs
        // its box.
        lines.add("scissor on " + box(x1, y1, x2, y2));
    }

    public void method_44380() {
        // Records only; the game pops back to the enclosing scissor area.
        lines.add("scissor off");
    }

    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        int width = renderer.method_1727(text);
        lines.add("text " + box(x, y, x + width, y + renderer.field_2000) + " " + color(color) + " \"" + text + "\"");
        return x + width + (shadow ? 1 : 0);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        lines.add("item " + box(x, y, x + 16, y + 16) + " " + stack.item);
    }

    public void method_25302(Function<class_2960, class_1921> layer, class_2960 texture, int x, int y, float u, float v,
                             int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        lines.add("texture " + box(x, y, x + width, y + height) + " " + texture);
    }

    public void method_25291(Function<class_2960, class_1921> layer, class_2960 texture, int x, int y, float u, float v,
                             int width, int height, int textureWidth, int textureHeight, int color) {
        lines.add("texture " + box(x, y, x + width, y + height) + " " + color(color) + " " + texture);
    }

    public void method_52707(Function<class_2960, class_1921> layer, class_2960 sprite, int x, int y, int width, int height,
                             int color) {
        lines.add("sprite " + box(x, y, x + width, y + height) + " " + color(color) + " " + sprite);
    }
}
