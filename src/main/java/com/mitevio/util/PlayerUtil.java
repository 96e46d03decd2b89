/*
 * Reads item wear and the local player's ping from the client, returning neutral values instead of
 * failing when data is missing.
 */
package com.mitevio.util;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;

/** Facts about players and their items. */
public final class PlayerUtil {

    /** Head, chest, legs, feet: the order armour is shown in. */
    public static final class_1304[] ARMOR_SLOTS = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};

    private PlayerUtil() {
    }

    /** 1 for a new item, 0 for a broken one; items without durability count as new. */
    public static float durability(class_1799 stack) {
        // The <= 0 check also keeps the division below away from a zero denominator.
        if (!stack.method_7963() || stack.method_7936() <= 0) return 1f;
        // With method_7936 at 250 and method_7919 at 50 the result is 0.8. The clamp turns a ratio
        // above 1 into 0 and a negative one into 1.
        return MathUtil.clamp(1f - stack.method_7919() / (float) stack.method_7936(), 0f, 1f);
    }

    /** The local player's latency in ms, 0 when not connected or not yet listed. */
    public static int ping() {
        class_310 client = class_310.method_1551();
        class_634 network = client.method_1562();
        // Both are needed: the lookup below uses client.field_1724's method_5667 on the
        // connection.
        if (network == null || client.field_1724 == null) return 0;
        class_640 entry = network.method_2871(client.field_1724.method_5667());
        // A missing entry maps to 0, like the disconnected case.
        return entry == null ? 0 : entry.method_2959();
    }
}
