/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** SoundManager: keeps what it was asked to play (there is no sound device behind it). */
public class class_1144 {
    public final List<class_1113> played = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        played.add(sound);
    }
}
