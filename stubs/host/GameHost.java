/* Host example, not part of the mod: plays Fabric Loader's and the game loop's part on the stand-in. */
package host;

import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class GameHost {
    private static final class_310 CLIENT = class_310.method_1551();

    private GameHost() {
    }

    /**
     * Creates the client entrypoint named in fabric.mod.json and initializes it, as Fabric Loader does,
     * then creates the options and reports the client started, as the game does.
     */
    public static void start(File runDirectory) throws Exception {
        CLIENT.field_1697 = runDirectory;
        try (Reader reader = new InputStreamReader(GameHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Only the first client entrypoint is read, and only as a class name; Fabric Loader
            // runs every listed client entrypoint and accepts other entrypoint forms too.
            String entrypoint = JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
            ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        CLIENT.field_1690 = new class_315();
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(CLIENT);
    }

    public static void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
    }

    /** One frame: the HUD, then the open screen on top; returns what was drawn. */
    public static List<String> frame(int mouseX, int mouseY) {
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, CLIENT.method_61966());
        if (CLIENT.field_1755 != null) CLIENT.field_1755.method_25394(context, mouseX, mouseY, 0f);
        return context.lines;
    }

    /** Holds a key down for one tick, then lets it go. */
    public static void pressKey(int key) {
        class_3675.HELD.add(key);
        tick();
        class_3675.HELD.remove(key);
        tick();
    }

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "run"));
        tick();
        System.out.println("== HUD frame ==");
        frame(0, 0).forEach(System.out::println);
        pressKey(GLFW.GLFW_KEY_RIGHT_SHIFT);
        System.out.println("== frame after Right Shift: " + CLIENT.field_1755.method_25440().getString() + " ==");
        frame(0, 0).forEach(System.out::println);
    }
}
