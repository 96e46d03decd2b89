/*
 * Stores a GLFW key code as its Integer value and turns it into a readable name for the GUI.
 * listening is public GUI state and is not saved. getKeyName tries letters and digits, then the
 * function-key and keypad ranges, then a fixed table of named keys. Anything else falls back to
 * "Key " followed by the number.
 */
package com.mitevio.core.setting;

import org.lwjgl.glfw.GLFW;

/** A GLFW key code, -1 for none. */
public final class KeybindSetting extends Setting<Integer> {

    public boolean listening;

    public KeybindSetting(String name, String description, int key) {
        super(name, description, key);
    }

    public String getKeyName() {
        int key = value;
        // Any negative code reads as None, which matches handleKeys skipping negative binds.
        if (key < 0) return "None";
        // GLFW codes of letters and digits equal their ASCII codes.
        if ((key >= 'A' && key <= 'Z') || (key >= '0' && key <= '9')) return String.valueOf((char) key);
        // Example: F5 is GLFW_KEY_F1 + 4, which gives "F5". This relies on F1..F25 being
        // consecutive codes.
        if (key >= GLFW.GLFW_KEY_F1 && key <= GLFW.GLFW_KEY_F25) return "F" + (key - GLFW.GLFW_KEY_F1 + 1);
        // Keypad digits work the same way: GLFW_KEY_KP_0 + 7 gives "Num 7".
        if (key >= GLFW.GLFW_KEY_KP_0 && key <= GLFW.GLFW_KEY_KP_9) return "Num " + (key - GLFW.GLFW_KEY_KP_0);
        return switch (key) {
            case GLFW.GLFW_KEY_SPACE -> "Space";
            case GLFW.GLFW_KEY_ESCAPE -> "Escape";
            case GLFW.GLFW_KEY_ENTER -> "Enter";
            case GLFW.GLFW_KEY_TAB -> "Tab";
            case GLFW.GLFW_KEY_BACKSPACE -> "Backspace";
            case GLFW.GLFW_KEY_INSERT -> "Insert";
            case GLFW.GLFW_KEY_DELETE -> "Delete";
            case GLFW.GLFW_KEY_RIGHT -> "Right";
            case GLFW.GLFW_KEY_LEFT -> "Left";
            case GLFW.GLFW_KEY_DOWN -> "Down";
            case GLFW.GLFW_KEY_UP -> "Up";
            case GLFW.GLFW_KEY_PAGE_UP -> "Page Up";
            case GLFW.GLFW_KEY_PAGE_DOWN -> "Page Down";
            case GLFW.GLFW_KEY_HOME -> "Home";
            case GLFW.GLFW_KEY_END -> "End";
            case GLFW.GLFW_KEY_CAPS_LOCK -> "Caps Lock";
            case GLFW.GLFW_KEY_LEFT_SHIFT -> "Left Shift";
            case GLFW.GLFW_KEY_LEFT_CONTROL -> "Left Ctrl";
            case GLFW.GLFW_KEY_LEFT_ALT -> "Left Alt";
            case GLFW.GLFW_KEY_RIGHT_SHIFT -> "Right Shift";
            case GLFW.GLFW_KEY_RIGHT_CONTROL -> "Right Ctrl";
            case GLFW.GLFW_KEY_RIGHT_ALT -> "Right Alt";
            // An unlisted key such as a punctuation key shows its raw code, for example "Key 59".
            default -> "Key " + key;
        };
    }
}
