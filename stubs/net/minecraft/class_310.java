/* Stand-in for Minecraft 1.21.4 (intermediary name), not part of the mod: only the members the mod or the host calls. */
package net.minecraft;

import java.io.File;
import java.util.concurrent.Executor;

/** MinecraftClient. */
public class class_310 implements Executor {
    private static final class_310 INSTANCE = new class_310();

    /** Created by the host once the client has started, as the game does after mods initialize. */
    public class_315 field_1690;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_329 field_1705 = new class_329();
    public final class_327 field_1772 = new class_327();
    public File field_1697 = new File("run");

    /** Host-set state that the real game computes itself. */
    public final class_1041 window = new class_1041();
    public int currentFps = 60;
    public float lastFrameDuration = 1f / 3f;
    public class_634 networkHandler;
    private final class_1144 soundManager = new class_1144();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    public class_1041 method_22683() {
        return window;
    }

    public int method_47599() {
        return currentFps;
    }

    public class_9779 method_61966() {
        return () -> lastFrameDuration;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    @Override
    public void execute(Runnable task) {
        // Runs at once on the caller's thread; the game queues tasks from other threads onto its
        // render thread.
        task.run();
    }
}
