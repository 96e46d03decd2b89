/*
 * Runs the HUD drag editor as a screen that passes rendering and input to the shared HudManager.
 * Opening the screen turns editing mode on, and closing it turns editing off and returns to the
 * ClickGui screen. Each frame it measures the time since the last frame and hands that to
 * renderEditor. Input goes to the manager first and reaches the base class only when the manager
 * does not consume it.
 */
package com.mitevio.ui.hud;

import com.mitevio.MiteVio;
import com.mitevio.ui.clickgui.ClickGuiScreen;
import com.mitevio.ui.render.BlurRenderer;
import com.mitevio.util.ChatUtil;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * The Edit HUD screen: every widget is rendered (even disabled ones) inside a
 * drag box. Left-drag to move, mouse wheel to scale, right-click to reset,
 * middle-click to toggle.
 */
public final class HudEditorScreen extends class_437 {
    /**
     * Static, so the chat hint is sent only the first time any instance opens while this class
     * stays loaded, not on every reopen.
     */
    private static boolean announced;

    private long lastFrame = System.nanoTime();

    public HudEditorScreen() {
        super(class_2561.method_43470("MiteVio HUD"));
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        MiteVio.getHudManager().setEditing(true);
        // Restarting the clock here keeps the first frame after reopening from counting the time
        // the editor was closed, though the 0.1 s clamp would cap that anyway.
        lastFrame = System.nanoTime();
        if (!announced) {
            announced = true;
            ChatUtil.info("Drag mode: ЛКМ — выбрать и двигать (откроются настройки виджета), колесо — размер, ПКМ — сброс, СКМ — вкл/выкл");
        }
    }

    @Override
    public void method_25419() {
        MiteVio.getHudManager().setEditing(false);
        if (field_22787 != null) field_22787.method_1507(ClickGuiScreen.getInstance());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        long now = System.nanoTime();
        // Measured in seconds and capped at 0.1, so a 250 ms stall passes 0.1 rather than 0.25 to
        // the editor's animations.
        float frameDelta = Math.min(0.1f, (now - lastFrame) / 1_000_000_000f);
        lastFrame = now;

        BlurRenderer.beginFrame();
        MiteVio.getHudManager().renderEditor(context, frameDelta, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (MiteVio.getHudManager().mouseClicked(mouseX, mouseY, button)) return true;
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // The release is always forwarded and never consumed, so the manager can end a drag and
        // save even when the base class also handles the event.
        MiteVio.getHudManager().mouseReleased(mouseX, mouseY, button);
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        MiteVio.getHudManager().mouseDragged(mouseX, mouseY, button);
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (MiteVio.getHudManager().mouseScrolled(mouseX, mouseY, verticalAmount)) return true;
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The manager sends keys only to the widget panel, so a key the panel consumes, Escape
        // included, never reaches the branch below.
        if (MiteVio.getHudManager().keyPressed(keyCode, scanCode, modifiers)) return true;
        // Escape first clears the selection, then closes the editor.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            if (MiteVio.getHudManager().getSelected() != null) {
                MiteVio.getHudManager().select(null);
                return true;
            }
            // Closing through method_25419 calls setEditing(false), which also saves the config,
            // before switching to the ClickGui screen.
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (MiteVio.getHudManager().charTyped(chr, modifiers)) return true;
        return super.method_25400(chr, modifiers);
    }
}
