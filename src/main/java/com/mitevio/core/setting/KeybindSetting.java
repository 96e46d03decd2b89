package com.mitevio.core.setting;

/** A GLFW key code, -1 for none. */
public final class KeybindSetting extends Setting<Integer> {

    public boolean listening;

    public KeybindSetting(String name, String description, int key) {
        super(name, description, key);
    }

    public String getKeyName() {
        int key = value;
        if (key < 0) return "None";
        // GLFW codes of letters and digits equal their ASCII codes.
        if ((key >= 'A' && key <= 'Z') || (key >= '0' && key <= '9')) return String.valueOf((char) key);
        if (key >= 290 && key <= 314) return "F" + (key - 289);
        if (key >= 320 && key <= 329) return "Num " + (key - 320);
        return switch (key) {
            case 32 -> "Space";
            case 256 -> "Escape";
            case 257 -> "Enter";
            case 258 -> "Tab";
            case 259 -> "Backspace";
            case 260 -> "Insert";
            case 261 -> "Delete";
            case 262 -> "Right";
            case 263 -> "Left";
            case 264 -> "Down";
            case 265 -> "Up";
            case 266 -> "Page Up";
            case 267 -> "Page Down";
            case 268 -> "Home";
            case 269 -> "End";
            case 280 -> "Caps Lock";
            case 340 -> "Left Shift";
            case 341 -> "Left Ctrl";
            case 342 -> "Left Alt";
            case 344 -> "Right Shift";
            case 345 -> "Right Ctrl";
            case 346 -> "Right Alt";
            default -> "Key " + key;
        };
    }
}
