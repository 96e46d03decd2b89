/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

/** EquipmentSlot: the armour slots. */
public enum class_1304 {
    /**
     * Hand slots are missing.
     */
    field_6169, field_6174, field_6172, field_6166
}
