/*
 * Side panel that edits one selected HUD widget. open builds one setting row per supported
 * setting. render animates the panel in and docks it on the screen half opposite the widget. It
 * also lays out and scrolls the rows and draws a header with a toggle and close button, and a
 * footer reset button. render stores x, y and height, and isInside and mouseClicked test against
 * those values. A panel must therefore be rendered before its clicks land where it appears. The
 * remaining input methods pass events on to the rows in list order.
 */
package com.mitevio.ui.hud;

import com.mitevio.MiteVio;
import com.mitevio.core.setting.Setting;
import com.mitevio.ui.Theme;
import com.mitevio.ui.anim.AnimatedFloat;
import com.mitevio.ui.clickgui.component.SettingComponent;
import com.mitevio.ui.render.BlurRenderer;
import com.mitevio.ui.render.CrushFont;
import com.mitevio.ui.render.Icons;
import com.mitevio.ui.render.Render2D;
import com.mitevio.util.ColorUtil;
import com.mitevio.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_332;

final class WidgetEditorPanel {

    /**
     * The fixed header and footer bracket the scrollable body, whose height is whatever remains.
     */
    private static final float WIDTH = 196;
    private static final float HEADER = 34;
    private static final float FOOTER = 26;
    private static final float MARGIN = 10;

    private final List<SettingComponent> components = new ArrayList<>();
    private final AnimatedFloat appear = new AnimatedFloat(0, 14);
    /**
     * scroll eases toward scrollTarget. side eases toward 1 to dock right and toward 0 to dock
     * left.
     */
    private final AnimatedFloat scroll = new AnimatedFloat(0, 20);
    private final AnimatedFloat side = new AnimatedFloat(1, 10);

    private HudWidget widget;
    /**
     * The desired scroll offset; render clamps it each frame to the current content.
     */
    private float scrollTarget;
    private float x;
    private float y;
    private float height;
    private float contentHeight;

    void open(HudWidget target) {
        // The old rows are ended first: a text field or bind row left listening would keep its
        // state in the setting and take keys when a row for it opens again.
        for (SettingComponent component : components) component.collapse();
        components.clear();
        widget = target;
        // Each open starts at the top with no eased scroll left over.
        scrollTarget = 0;
        scroll.snap(0);
        if (target == null) return;

        for (Setting<?> setting : target.getSettings()) {
            SettingComponent component = SettingComponent.create(setting);
            // Settings for which create returns null get no row.
            if (component != null) components.add(component);
        }
    }

    boolean isOpen() {
        return widget != null;
    }

    boolean isInside(double mouseX, double mouseY) {
        // Clicks only count once the panel is more than half faded in.
        return widget != null && appear.get() > 0.5F
                && MathUtil.inside(mouseX, mouseY, x, y, x + WIDTH, y + height);
    }

    void render(class_332 context, double mouseX, double mouseY, float delta) {
        float visible = appear.update(delta, widget != null ? 1 : 0);
        if (widget == null || visible <= 0.01F) return;

        int screenWidth = Render2D.scaledWidth();
        int screenHeight = Render2D.scaledHeight();
        // Compares the centre of the widget's box with the screen centre.
        boolean widgetOnLeft = widget.getBoxX() + widget.getBoxWidth() * 0.5F < screenWidth * 0.5F;
        float dock = side.update(delta, widgetOnLeft ? 1 : 0);
        float leftX = MARGIN;
        float rightX = screenWidth - WIDTH - MARGIN;

        // While appearing, the panel sits up to 20 units further toward its own edge and slides
        // in. At visible=0.5 the offset is 10.
        x = MathUtil.lerp(leftX, rightX, dock) + (1 - visible) * (widgetOnLeft ? 20 : -20);

        // Rows start 2 below the body top, so the 4 covers padding around them. Only visible
        // settings count.
        float bodyHeight = 4;
        for (SettingComponent component : components) {
            if (component.getSetting().isVisible()) bodyHeight += component.getHeight();
        }
        this.contentHeight = bodyHeight;

        // Height is capped at the screen minus both margins and an extra 30 at the bottom. The
        // panel is centred above that strip but never above MARGIN. Example: screen 240, height
        // 120 gives y=45.
        float maxHeight = screenHeight - MARGIN * 2 - 30;
        height = Math.min(maxHeight, HEADER + bodyHeight + FOOTER);
        y = MathUtil.clamp((screenHeight - 30 - height) * 0.5F, MARGIN, screenHeight);

        float originalAlpha = Render2D.getAlpha();
        // Global alpha follows the appear animation so everything fades together; finally restores
        // it even if drawing throws.
        Render2D.setAlpha(visible);

        try {
            float radius = Theme.radius;
            Render2D.shadow(context, x, y, WIDTH, height, radius, 12, ColorUtil.multAlpha(Theme.shadow, 0.9F));

            boolean blurred = BlurRenderer.panel(context, x, y, WIDTH, height, radius, 1);
            Render2D.rounded(context, x, y, WIDTH, height, radius, ColorUtil.multAlpha(Theme.background(), blurred ? 0.86F : 1));
            Render2D.outline(context, x, y, WIDTH, height, radius, 1, ColorUtil.multAlpha(Theme.accent(), 0.35F));

            Render2D.gradientH(context, x, y, WIDTH, HEADER, radius, ColorUtil.multAlpha(Theme.accent(), 0.22F), ColorUtil.multAlpha(Theme.accentTo(), 0.06F));

            Render2D.icon(context, widget.getIcon(), x + 11, y + 11, 12, Theme.accent());
            CrushFont.drawMedium(context, CrushFont.trim(widget.getName(), 12, WIDTH - 90, true), x + 29, y + 8, 12, Theme.text);
            CrushFont.draw(context, "настройки виджета", x + 29, y + 20, 10, Theme.textDim);

            // The 22x12 switch's knob moves 10 units right when the widget is enabled.
            // mouseClicked uses a hit box 2 units wider on each side.
            float toggleX = x + WIDTH - 52;
            float toggleY = y + 11;
            float on = widget.isEnabled() ? 1 : 0;
            Render2D.rounded(context, toggleX, toggleY, 22, 12, 6, ColorUtil.mix(ColorUtil.withAlpha(Theme.text, 30), Theme.accent(), on));

            Render2D.circle(context, toggleX + 6 + 10 * on, toggleY + 6, 4.5F, 0xFFFFFFFF);

            // Its hover box matches the hit box in mouseClicked.
            float closeX = x + WIDTH - 22;
            boolean closeHovered = MathUtil.inside(mouseX, mouseY, closeX - 3, y + 9, closeX + 13, y + 25);
            Render2D.icon(context, Icons.CLOSE, closeX, y + 12, 10, closeHovered ? Theme.accent() : Theme.textDim);

            float bodyTop = y + HEADER;
            float bodyVisible = height - HEADER - FOOTER;
            float maxScroll = Math.max(0, bodyHeight - bodyVisible);
            // Re-clamping every frame means rows hidden or a smaller screen never leave the body
            // scrolled past its end.
            scrollTarget = MathUtil.clamp(scrollTarget, 0, maxScroll);
            float offset = scroll.update(delta, scrollTarget);

            Render2D.pushScissor(context, x, bodyTop, WIDTH, bodyVisible);

            float rowY = bodyTop + 2 - offset;

            for (SettingComponent component : components) {
                if (!component.getSetting().isVisible()) continue;
                // Bounds are set for every visible row, including off-screen ones. Only rows
                // overlapping the body, within 2 units either way, are drawn.
                component.setBounds(x, rowY, WIDTH);

                if (rowY + component.getHeight() >= bodyTop - 2 && rowY <= bodyTop + bodyVisible + 2) {
                    component.render(context, mouseX, mouseY, delta);
                }

                rowY += component.getHeight();
            }

            Render2D.popScissor(context);

            if (maxScroll > 0) {
                // Thumb length is proportional to the visible fraction, with a minimum of 18.
                // Example: 100 visible of 200 gives 50, moved along the track by offset/maxScroll.
                float thumb = Math.max(18, bodyVisible * (bodyVisible / bodyHeight));
                float thumbY = bodyTop + (bodyVisible - thumb) * (offset / maxScroll);
                Render2D.rounded(context, x + WIDTH - 4, thumbY, 2, thumb, 1, ColorUtil.multAlpha(Theme.accent(), 0.6F));
            }

            float footerY = y + height - FOOTER;
            Render2D.rect(context, x + MARGIN, footerY, WIDTH - MARGIN * 2, 1, ColorUtil.withAlpha(Theme.text, 14));

            boolean resetHovered = MathUtil.inside(mouseX, mouseY, x + MARGIN, footerY + 5, x + WIDTH - MARGIN, footerY + 21);
            Render2D.rounded(context, x + MARGIN, footerY + 5, WIDTH - MARGIN * 2, 16, 8, ColorUtil.multAlpha(Theme.accent(), resetHovered ? 0.3F : 0.14F));
            CrushFont.drawCentered(context, "Сбросить позицию и размер", x + WIDTH * 0.5F, footerY + 9, 10, resetHovered ? 0xFFFFFFFF : Theme.text, true);
        } finally {
            Render2D.setAlpha(originalAlpha);
        }
    }

    boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Outside clicks close any expanded rows and return false so the caller can handle them.
        if (!isInside(mouseX, mouseY)) {
            for (SettingComponent component : components) component.collapse();
            return false;
        }

        // Clicks anywhere in the header are consumed, even off both buttons.
        if (mouseY < y + HEADER) {
            float closeX = x + WIDTH - 22;
            if (MathUtil.inside(mouseX, mouseY, closeX - 3, y + 9, closeX + 13, y + 25)) {
                MiteVio.getHudManager().select(null);
                return true;
            }
            float toggleX = x + WIDTH - 52;
            if (MathUtil.inside(mouseX, mouseY, toggleX - 2, y + 9, toggleX + 24, y + 25)) {
                // After toggling, the module manager's invalidate is called.
                widget.toggle();
                MiteVio.getModuleManager().invalidate();
            }
            return true;
        }

        float footerY = y + height - FOOTER;
        if (mouseY >= footerY) {
            if (MathUtil.inside(mouseX, mouseY, x + MARGIN, footerY + 5, x + WIDTH - MARGIN, footerY + 21)) {
                // Restores the default position plus all three sliders; the widget's other
                // settings stay as they are.
                widget.resetPosition();
                widget.getScaleSetting().reset();
                widget.getOpacitySetting().reset();
                widget.getBackgroundSetting().reset();
            }
            return true;
        }

        // Body clicks are consumed even when no row takes them.
        SettingComponent.offerClick(components, mouseX, mouseY, button);
        return true;
    }

    void mouseReleased(double mouseX, double mouseY, int button) {
        // Every row gets the release, not just one under the cursor, so a drag ends even after the
        // cursor leaves it.
        for (SettingComponent component : components) component.mouseReleased(mouseX, mouseY, button);
    }

    boolean mouseDragged(double mouseX, double mouseY, int button) {
        for (SettingComponent component : components) {
            // The first row that takes the drag stops the loop.
            if (component.mouseDragged(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        if (!isInside(mouseX, mouseY)) return false;
        // Each scroll unit moves 24 units, and a positive amount moves toward the top. The next
        // render clamps the result.
        scrollTarget -= (float) amount * 24;
        return true;
    }

    boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        for (SettingComponent component : components) {
            // The first row that consumes the key stops the loop, so at most one row handles it.
            if (component.keyPressed(keyCode, scanCode, modifiers)) return true;
        }
        return false;
    }

    boolean charTyped(char chr, int modifiers) {
        for (SettingComponent component : components) {
            // Same order as keyPressed: the first row that accepts the character ends the search.
            if (component.charTyped(chr, modifiers)) return true;
        }
        return false;
    }
}
