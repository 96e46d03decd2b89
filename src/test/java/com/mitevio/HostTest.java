/*
 * Base for tests that need the mod running. A @BeforeAll starts GameHost once per test class in a
 * JUnit temporary directory. Subclasses share the client, the setting lookup and the input and
 * frame helpers. The state is static, so every test in a class sees the same started mod and run
 * directory, and tests reset what they change.
 */
package com.mitevio;

import com.mitevio.core.Module;
import com.mitevio.core.setting.Setting;

import host.GameHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** Starts the mod on the stand-in host, as Fabric Loader would, in a fresh run directory per test class. */
public abstract class HostTest {

    protected static final class_310 client = class_310.method_1551();

    @TempDir
    protected static Path runDir;

    @BeforeAll
    static void startMod() throws Exception {
        GameHost.start(runDir.toFile());
    }

    @SuppressWarnings("unchecked")
    protected static <S extends Setting<?>> S setting(Module module, String name) {
        // Matches the exact name and throws NoSuchElementException if there is none; the cast is
        // unchecked, so a wrong expected type fails at the caller's use.
        return (S) module.getSettings().stream().filter(s -> s.getName().equals(name)).findFirst().orElseThrow();
    }

    protected static class_437 screen() {
        // Null when no screen is open, in which case click throws.
        return client.field_1755;
    }

    /** A press and release at one spot, as the game sends them to the open screen. */
    protected static void click(double x, double y, int button) {
        screen().method_25402(x, y, button);
        screen().method_25406(x, y, button);
    }

    protected static List<String> frame() {
        // The lines GameHost.frame produces for one frame, which the tests search for labels and
        // values.
        return GameHost.frame(0, 0);
    }

    /** Frames with real time between them, so animations (open lists, fades) settle. */
    protected static List<String> settle() throws InterruptedException {
        // Eight frames about 60 ms apart, roughly half a second in all, then one more frame whose
        // lines are returned.
        for (int i = 0; i < 8; i++) {
            GameHost.frame(0, 0);
            Thread.sleep(60);
        }
        return frame();
    }
}
