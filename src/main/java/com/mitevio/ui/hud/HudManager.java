/*
 * Keeps the HUD widgets in registration order, draws them each frame and runs the drag editor on
 * top of them. render applies each widget's opacity and scale and isolates any widget that throws,
 * so the others still draw. While editing, every input goes first to a WidgetEditorPanel, and only
 * input the panel does not consume is hit-tested against the widget boxes. A press on a widget
 * selects it and starts a drag. Moves snap the box to the screen edges, the screen center or a
 * grid and keep it on screen, and the release saves the config. write and read store and restore
 * each widget's relative position, keyed by its name.
 */
package com.mitevio.ui.hud;

import com.mitevio.MiteVio;
import com.mitevio.core.setting.SliderSetting;
import com.mitevio.ui.Theme;
import com.mitevio.ui.render.CrushFont;
import com.mitevio.ui.render.Icons;
import com.mitevio.ui.render.Render2D;
import com.mitevio.util.ColorUtil;
import com.mitevio.util.MathUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Owns every {@link HudWidget}: renders them during gameplay and runs the
 * drag editor (drag positioning, snapping to center/edges, wheel scaling).
 */
public final class HudManager {
    private static final class_310 CLIENT = class_310.method_1551();
    /**
     * Inclusive distance in scaled pixels, shared by the drag snapping and by the guide lines, so
     * a guide appears exactly when a snap can happen.
     */
    private static final float SNAP_DISTANCE = 6f;
    /**
     * Step passed to MathUtil.snap for positions that are not pulled to an edge or the center.
     */
    private static final float GRID = 2f;

    /**
     * Registration order is draw order, so later widgets draw on top; widgetAt walks the list
     * backwards so the topmost box wins a click.
     */
    private final List<HudWidget> widgets = new ArrayList<>();
    private final WidgetEditorPanel panel = new WidgetEditorPanel();

    private boolean editing;
    private HudWidget dragged;
    private HudWidget selected;
    /**
     * Cursor position minus the box origin at press time, so the box does not jump to the cursor:
     * a press at (110,60) on a box at (100,50) gives (10,10), and moving to (200,90) places the
     * box at (190,80) before snapping.
     */
    private float dragOffsetX;
    private float dragOffsetY;

    public void register(HudWidget widget) {
        // Nothing checks for duplicates; a widget added twice is drawn twice and written under the
        // same name key.
        widgets.add(widget);
    }

    public List<HudWidget> getWidgets() {
        // Returns the live list, not a copy.
        return widgets;
    }

    public boolean isEditing() {
        return editing;
    }

    public HudWidget getSelected() {
        return selected;
    }

    public void setEditing(boolean editing) {
        // Turning editing on changes only the flag; turning it off drops any drag, clears the
        // selection through select(null) so the panel is given null, and saves the config.
        this.editing = editing;
        if (!editing) {
            dragged = null;
            select(null);
            MiteVio.getConfigManager().saveCurrent();
        }
    }

    public void select(HudWidget widget) {
        // Reselecting the current widget returns early, so panel.open is not called again for it.
        if (selected == widget) return;
        selected = widget;
        panel.open(widget);
    }

    /** Renders all enabled widgets (all widgets while editing). Skipped when the HUD is hidden, unless editing. */
    public void render(class_332 context, float delta) {
        if (CLIENT.field_1690.field_1842 && !editing) return;
        for (int i = 0; i < widgets.size(); i++) {
            HudWidget widget = widgets.get(i);
            if (!widget.isEnabled() && !editing) continue;
            // Each widget is guarded on its own so one that throws is logged and skipped; the
            // finally resets alpha so later widgets are not drawn faded.
            try {
                renderScaled(context, widget, delta, editing);
            } catch (Exception ex) {
                MiteVio.LOGGER.error("HUD widget {} failed to render", widget.getName(), ex);
            } finally {
                Render2D.setAlpha(1f);
            }
        }
    }

    private void renderScaled(class_332 context, HudWidget widget, float delta, boolean editing) {
        float scale = widget.getRenderScale();
        float alpha = widget.getOpacity();
        // A disabled widget shown in the editor draws at 45% of its opacity, so an opacity of 0.8
        // becomes 0.36.
        if (editing && !widget.isEnabled()) alpha *= 0.45f;
        Render2D.setAlpha(alpha);

        // A scale within 0.001 of 1 skips the matrix push and pop entirely.
        if (Math.abs(scale - 1f) < 0.001f) {
            widget.render(context, delta, editing);
            return;
        }
        float px = widget.getX();
        float py = widget.getY();
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // Translate, scale, translate back scales around the widget's (getX, getY), which stays
        // fixed: with px=100 and scale 2, the point x=110 ends up at 100+2*10=120.
        matrices.method_46416(px, py, 0);
        matrices.method_22905(scale, scale, 1f);
        matrices.method_46416(-px, -py, 0);
        // Popped even when the widget throws, so the widgets after it draw untransformed.
        try {
            widget.render(context, delta, editing);
        } finally {
            matrices.method_22909();
        }
    }

    /** Draws the editor overlay: grid, widget boxes, snap guides and the settings panel. */
    public void renderEditor(class_332 context, float deltaSec, double mouseX, double mouseY) {
        int sw = Render2D.scaledWidth();
        int sh = Render2D.scaledHeight();

        long time = System.currentTimeMillis();
        int gridColor = ColorUtil.withAlpha(Theme.accent(), 10);
        // A 24-pixel visual grid, drawn at a low alpha, which is separate from the 2-pixel snap
        // step.
        for (int gx = 0; gx < sw; gx += 24) Render2D.rect(context, gx, 0, 1, sh, gridColor);
        for (int gy = 0; gy < sh; gy += 24) Render2D.rect(context, 0, gy, sw, 1, gridColor);

        // Widgets under the settings panel are not highlighted, and because widgetAt prefers the
        // selection, the selected widget counts as hovered wherever it overlaps another.
        HudWidget hovered = panel.isInside(mouseX, mouseY) ? null : widgetAt(mouseX, mouseY);
        for (int i = 0; i < widgets.size(); i++) {
            HudWidget widget = widgets.get(i);
            float x = widget.getBoxX();
            float y = widget.getBoxY();
            float w = widget.getBoxWidth();
            float h = widget.getBoxHeight();
            boolean isSel = widget == selected;
            boolean isHover = widget == hovered;

            int border;
            if (isSel || widget == dragged) {
                // The pulse runs from 0.5 to 1.0 alpha, and its period is 2π·220 ≈ 1382 ms.
                float pulse = 0.75f + 0.25f * (float) Math.sin(time / 220.0);
                border = ColorUtil.multAlpha(Theme.accent(), pulse);
                Render2D.glow(context, x - 1, y - 1, w + 2, h + 2, Theme.widgetRadius, 6f,
                        ColorUtil.multAlpha(Theme.accent(), 0.18f));
            } else if (isHover) {
                border = ColorUtil.multAlpha(Theme.accent(), 0.7f);
            } else {
                border = ColorUtil.withAlpha(Theme.text, 60);
            }
            Render2D.outline(context, x - 1, y - 1, w + 2, h + 2, Theme.widgetRadius, isSel ? 1.5f : 1f, border);

            if (isHover || isSel) {
                String label = widget.getName() + (widget.isEnabled() ? "" : " · выкл");
                float lw = CrushFont.width(label, 10f, true) + 10f;
                // The label sits 14 px above the box unless that would go above y=2, in which case
                // it goes 3 px below: a box at y=10 gives −4, so the label moves under the box.
                float ly = y - 14f < 2f ? y + h + 3f : y - 14f;
                Render2D.rounded(context, x - 1, ly, lw, 11f, 4f,
                        ColorUtil.multAlpha(Theme.accent(), isSel ? 0.9f : 0.6f));
                CrushFont.drawMedium(context, label, x + 4f, ly + 1.5f, 10f, 0xFFFFFFFF);
            } else if (!widget.isEnabled()) {
                CrushFont.draw(context, "off", x + 3f, y + 3f, 10f, ColorUtil.withAlpha(Theme.textDim, 180));
            }
        }

        // Guides are drawn only during a drag and describe the dragged box's snapped position.
        if (dragged != null) drawSnapGuides(context, dragged, sw, sh);

        String hint = "ЛКМ — выбрать и двигать · колесо — размер · ПКМ — сброс · СКМ — вкл/выкл · ESC — выход";
        float hw = CrushFont.width(hint, 10f) + 16f;
        // The hint bar is centred horizontally and shares its baseline, 26 px above the bottom,
        // with the mode badge on the left.
        float hx = (sw - hw) * 0.5f;
        Render2D.rounded(context, hx, sh - 26f, hw, 16f, 8f, Theme.panel());
        Render2D.outline(context, hx, sh - 26f, hw, 16f, 8f, 1f, Theme.outline);
        CrushFont.draw(context, hint, hx + 8f, sh - 22f, 10f, Theme.textDim);

        String modeText = "Drag mode";
        float mw = CrushFont.width(modeText, 10f, true) + 26f;
        Render2D.rounded(context, 8f, sh - 26f, mw, 16f, 8f, Theme.panel());
        Render2D.outline(context, 8f, sh - 26f, mw, 16f, 8f, 1f, ColorUtil.multAlpha(Theme.accent(), 0.5f));
        Render2D.icon(context, Icons.DRAG, 15f, sh - 22f, 8f, Theme.accent());
        CrushFont.drawMedium(context, modeText, 27f, sh - 22.5f, 10f, Theme.text);

        // The panel is drawn last so it covers the grid, the boxes and the hints.
        panel.render(context, mouseX, mouseY, deltaSec);
    }

    private void drawSnapGuides(class_332 context, HudWidget widget, int screenWidth, int screenHeight) {
        float x = widget.getBoxX();
        float y = widget.getBoxY();
        float w = widget.getBoxWidth();
        float h = widget.getBoxHeight();
        int guide = ColorUtil.withAlpha(Theme.accent(), 140);
        // The box was already snapped by mouseDragged, so a box pulled to the centre sits exactly
        // on it and its guide shows.
        if (isNear(x + w * 0.5f, screenWidth * 0.5f)) Render2D.rect(context, screenWidth * 0.5f - 0.5f, 0, 1, screenHeight, guide);
        if (isNear(y + h * 0.5f, screenHeight * 0.5f)) Render2D.rect(context, 0, screenHeight * 0.5f - 0.5f, screenWidth, 1, guide);
        if (isNear(x, 4f) || isNear(x + w, screenWidth - 4f)) {
            // When both side edges are in range, which needs a box about screen width minus 8
            // wide, the left or top guide is chosen.
            float gx = isNear(x, 4f) ? 4f : screenWidth - 4f;
            Render2D.rect(context, gx, 0, 1, screenHeight, guide);
        }
        if (isNear(y, 4f) || isNear(y + h, screenHeight - 4f)) {
            float gy = isNear(y, 4f) ? 4f : screenHeight - 4f;
            Render2D.rect(context, 0, gy, screenWidth, 1, guide);
        }
    }

    private static boolean isNear(float v, float target) {
        return Math.abs(v - target) <= SNAP_DISTANCE;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // When the panel takes the click, no widget is hit-tested.
        if (panel.mouseClicked(mouseX, mouseY, button)) return true;
        HudWidget hit = widgetAt(mouseX, mouseY);
        if (hit == null) {
            // A click on empty space clears the selection only for the left button, and it returns
            // false so the screen's base class still gets the click.
            if (button == 0) select(null);
            return false;
        }
        // A right press resets the widget and a middle press toggles it; neither selects it nor
        // starts a drag, and any other button does both.
        if (button == 1) {
            hit.resetPosition();
            return true;
        }
        if (button == 2) {
            hit.toggle();
            MiteVio.getModuleManager().invalidate();
            return true;
        }
        select(hit);
        dragged = hit;
        dragOffsetX = (float) mouseX - hit.getBoxX();
        dragOffsetY = (float) mouseY - hit.getBoxY();
        return true;
    }

    public void mouseReleased(double mouseX, double mouseY, int button) {
        // The panel always sees the release; the config is saved only if a drag was active, so a
        // reset or toggle is saved later by setEditing(false).
        panel.mouseReleased(mouseX, mouseY, button);
        if (dragged != null) {
            dragged = null;
            MiteVio.getConfigManager().saveCurrent();
        }
    }

    public void mouseDragged(double mouseX, double mouseY, int button) {
        // A drag the panel consumes never moves a widget.
        if (panel.mouseDragged(mouseX, mouseY, button)) return;
        if (dragged == null) return;
        int screenWidth = Render2D.scaledWidth();
        int screenHeight = Render2D.scaledHeight();
        float width = dragged.getBoxWidth();
        float height = dragged.getBoxHeight();

        float x = (float) mouseX - dragOffsetX;
        float y = (float) mouseY - dragOffsetY;

        // Snapping runs before clamping, and the Math.max(0, …) bound pins a box wider than the
        // screen to 0 instead of giving an inverted range.
        x = snapAxis(x, width, screenWidth);
        y = snapAxis(y, height, screenHeight);
        x = MathUtil.clamp(x, 0, Math.max(0, screenWidth - width));
        y = MathUtil.clamp(y, 0, Math.max(0, screenHeight - height));

        dragged.setBoxPosition(x, y);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        if (panel.mouseScrolled(mouseX, mouseY, amount)) return true;
        HudWidget hit = widgetAt(mouseX, mouseY);
        if (hit == null) return false;
        SliderSetting scale = hit.getScaleSetting();
        // Each scroll event changes the scale by a fixed 0.05 whatever its magnitude, and it also
        // selects the widget.
        scale.setValue(scale.get() + (amount > 0 ? 0.05 : -0.05));
        select(hit);
        return true;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return panel.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char chr, int modifiers) {
        return panel.charTyped(chr, modifiers);
    }

    /** Snaps one axis: pull to the center and the side edges, else round to the grid. */
    private static float snapAxis(float value, float size, float screenSize) {
        // The checks run left or top edge first, then right or bottom, then centre, then grid:
        // with a screen of 480 and size 80, value 200 puts the centre at 240 and returns
        // (480−80)/2 = 200, while value 390 puts the far edge at 470, within 6 of 476, and returns
        // 396.
        if (Math.abs(value - 4f) <= SNAP_DISTANCE) return 4f;
        if (Math.abs(value + size - (screenSize - 4f)) <= SNAP_DISTANCE) return screenSize - 4f - size;
        if (Math.abs(value + size * 0.5f - screenSize * 0.5f) <= SNAP_DISTANCE) return (screenSize - size) * 0.5f;
        return MathUtil.snap(value, GRID, 1f);
    }

    private HudWidget widgetAt(double mouseX, double mouseY) {
        // The selection is tested first so it stays grabbable where it overlaps widgets drawn
        // above it.
        if (selected != null && contains(selected, mouseX, mouseY)) return selected;
        for (int i = widgets.size() - 1; i >= 0; i--) {
            HudWidget widget = widgets.get(i);
            if (contains(widget, mouseX, mouseY)) return widget;
        }
        return null;
    }

    private static boolean contains(HudWidget widget, double mouseX, double mouseY) {
        float x = widget.getBoxX();
        float y = widget.getBoxY();
        return MathUtil.inside(mouseX, mouseY, x, y, x + widget.getBoxWidth(), y + widget.getBoxHeight());
    }

    /** Saves all widget positions. */
    public JsonObject write() {
        JsonObject json = new JsonObject();
        for (HudWidget widget : widgets) {
            JsonObject entry = new JsonObject();
            // Stores the relative coordinates from the widget, not the box position, under the
            // widget's name, so widgets that share a name overwrite one another.
            entry.addProperty("x", widget.getRelativeX());
            entry.addProperty("y", widget.getRelativeY());
            json.add(widget.getName(), entry);
        }
        return json;
    }

    /** Restores widget positions; widgets without an entry are left as they are. */
    public void read(JsonObject json) {
        for (HudWidget widget : widgets) {
            JsonElement element = json.get(widget.getName());
            // A missing or non-object entry leaves that widget where it is.
            if (element == null || !element.isJsonObject()) continue;
            try {
                JsonObject entry = element.getAsJsonObject();
                // A missing "x" or "y" makes get return null, and the exception it throws here is
                // caught below, so the widget falls back to its reset position.
                widget.setRelative(entry.get("x").getAsFloat(), entry.get("y").getAsFloat());
            } catch (Exception ex) {
                // Fall back to the widget's default position on malformed data.
                widget.resetPosition();
            }
        }
    }
}
