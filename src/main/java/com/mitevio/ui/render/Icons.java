/*
 * Builds the mod's texture ids once, as static constants in the mitevio namespace. icon(name)
 * gives an id under icons/ for a GUI sprite, while LOGO names a full texture path. A new icon
 * needs a constant here and a matching sprite image.
 */
package com.mitevio.ui.render;

import net.minecraft.class_2960;

/**
 * Texture ids of the mod. Icons are GUI sprites (assets/mitevio/textures/gui/sprites/icons/*.png),
 * drawn tinted by Render2D.icon; the logo is a plain texture drawn by Render2D.picture.
 */
public final class Icons {

    public static final class_2960 DRAG = icon("drag");
    public static final class_2960 CLOSE = icon("close");
    public static final class_2960 TARGET = icon("target");
    public static final class_2960 WATERMARK = icon("watermark");
    public static final class_2960 MUSIC = icon("music");
    public static final class_2960 TRASH = icon("trash");
    public static final class_2960 PLUS = icon("plus");
    public static final class_2960 CHEVRON = icon("chevron");
    public static final class_2960 CHECK = icon("check");
    public static final class_2960 LOGO = class_2960.method_60655("mitevio", "textures/logo.png");

    private Icons() {
    }

    private static class_2960 icon(String name) {
        return class_2960.method_60655("mitevio", "icons/" + name);
    }
}
