/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

/** ItemStack: an item id ("" is empty) with damage. */
public class class_1799 {
    public final String item;
    public int damage;
    public final int maxDamage;

    public class_1799(String item, int damage, int maxDamage) {
        this.item = item;
        this.damage = damage;
        this.maxDamage = maxDamage;
    }

    public boolean method_7960() {
        return item.isEmpty();
    }

    public boolean method_7963() {
        // Ignores unbreakable items, which the game counts as not damageable.
        return maxDamage > 0;
    }

    public int method_7919() {
        return damage;
    }

    public int method_7936() {
        return maxDamage;
    }
}
