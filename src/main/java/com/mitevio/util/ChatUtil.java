/*
 * Shows a line in the client's chat with the mod prefix in front; the prefix's formatting codes
 * colour the tag, then reset the style for the message.
 */
package com.mitevio.util;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/** Messages from the mod in the game's chat. */
public final class ChatUtil {

    private static final String PREFIX = "§d[MiteVio] §r";

    private ChatUtil() {
    }

    public static void info(String message) {
        class_310.method_1551().field_1705.method_1743().method_1812(class_2561.method_43470(PREFIX + message));
    }
}
