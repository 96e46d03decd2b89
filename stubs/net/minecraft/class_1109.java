/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

/** PositionedSoundInstance: a non-positional (master) sound. */
public record class_1109(class_3414 sound, float pitch, float volume) implements class_1113 {
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, pitch, volume);
    }
}
