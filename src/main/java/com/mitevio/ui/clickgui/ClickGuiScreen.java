/*
 * Draws category columns of a fixed width, with module rows and any open setting rows under them.
 * layout() places these rows in rows and bottoms before every render, click and scroll, so drawing
 * and hit tests always agree. Right-clicking a module builds its SettingComponent rows into open,
 * and every input event is offered to those rows first, then to module rows, the HUD editor button
 * or the default screen handling. One scroll offset is shared by all columns and is clamped by the
 * tallest column. Closing the screen collapses the rows and saves the config.
 */
package com.mitevio.ui.clickgui;

import com.mitevio.MiteVio;
import com.mitevio.core.Category;
import com.mitevio.core.Module;
import com.mitevio.core.setting.Setting;
import com.mitevio.ui.Theme;
import com.mitevio.ui.clickgui.component.SettingComponent;
import com.mitevio.ui.hud.HudEditorScreen;
import com.mitevio.ui.render.CrushFont;
import com.mitevio.ui.render.Render2D;
import com.mitevio.util.ColorUtil;
import com.mitevio.util.MathUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * The click GUI: one column per category listing its modules. Left click toggles a module, right
 * click opens or closes its settings underneath it.
 */
public final class ClickGuiScreen extends class_437 {

    /**
     * Layout is in GUI pixels: column i starts at LEFT + i * (COLUMN_WIDTH + GAP), so column 2
     * starts at 20 + 2 * 170 = 360.
     */
    private static final float LEFT = 20f, TOP = 30f, COLUMN_WIDTH = 160f, GAP = 10f;
    private static final float HEADER = 20f, MODULE_HEIGHT = 18f, BUTTON_WIDTH = 100f;

    private static ClickGuiScreen instance;

    private final Category[] categories = Category.values();
    /** Setting rows of the modules whose settings are open, in the order they were opened. */
    private final Map<Module, List<SettingComponent>> open = new LinkedHashMap<>();
    /**
     * Module rows placed by the last layout(), with positions already shifted by scroll; render
     * and click hit tests read them.
     */
    private final List<ModuleRow> rows = new ArrayList<>();
    /**
     * Bottom y of each column in the last layout, scroll included; scrollTo adds scroll back to
     * get each column's unscrolled height.
     */
    private final float[] bottoms = new float[categories.length];
    private float scroll;
    /**
     * Time of the previous render, used to turn frames into seconds for the setting rows'
     * animations.
     */
    private long lastFrame = System.nanoTime();

    private record ModuleRow(Module module, float x, float y) {
        boolean contains(double mouseX, double mouseY) {
            return MathUtil.inside(mouseX, mouseY, x, y, x + COLUMN_WIDTH, y + MODULE_HEIGHT);
        }
    }

    private ClickGuiScreen() {
        super(class_2561.method_43470("MiteVio"));
    }

    /** One screen for the session, so open settings stay open between visits. */
    public static ClickGuiScreen getInstance() {
        if (instance == null) instance = new ClickGuiScreen();
        return instance;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        // The first frame must not count the time the screen was closed.
        lastFrame = System.nanoTime();
    }

    @Override
    public void method_25419() {
        // A text field or key bind left listening would swallow keys the next time the GUI opens.
        for (SettingComponent component : openRows()) component.collapse();
        // Toggles and setting changes made while the screen was open are written here, once, on
        // close.
        MiteVio.getConfigManager().saveCurrent();
        super.method_25419();
    }

    private static float columnX(int index) {
        return LEFT + index * (COLUMN_WIDTH + GAP);
    }

    /**
     * The HUD editor button sits where a column after the last category would start, level with
     * the column tops.
     */
    private float buttonX() {
        return columnX(categories.length);
    }

    /**
     * Keeps only the constant's first letter upper case, so a name such as COMBAT becomes Combat.
     */
    private static String title(Category category) {
        String name = category.name();
        return name.charAt(0) + name.substring(1).toLowerCase(Locale.ROOT);
    }

    /** Places module rows and the visible setting rows; render and clicks both use the result. */
    private void layout() {
        rows.clear();
        for (int i = 0; i < categories.length; i++) {
            // Each column starts under its header, shifted up by the shared scroll.
            float x = columnX(i), y = TOP - scroll + HEADER;
            // Modules keep the manager's order within a column; modules of other categories are
            // skipped for this column.
            for (Module module : MiteVio.getModuleManager().getModules()) {
                if (module.getCategory() != categories[i]) continue;
                // A module row starts where the previous module and its visible settings ended.
                rows.add(new ModuleRow(module, x, y));
                y += MODULE_HEIGHT;
                for (SettingComponent component : open.getOrDefault(module, List.of())) {
                    // Hidden settings take no height; render and offerClick apply the same
                    // visibility test, so they are also neither drawn nor clicked.
                    if (!component.getSetting().isVisible()) continue;
                    component.setBounds(x, y, COLUMN_WIDTH);
                    y += component.getHeight();
                }
            }
            // Where this column ends, scroll included; render sizes the column panel from it and
            // scrollTo reads it.
            bottoms[i] = y;
        }
    }

    /**
     * A new flat list on each call, in the order the modules' settings were opened.
     */
    private List<SettingComponent> openRows() {
        List<SettingComponent> all = new ArrayList<>();
        open.values().forEach(all::addAll);
        return all;
    }

    /**
     * One row per setting, in the module's order; settings whose type has no row (create returns
     * null) are left out.
     */
    private static List<SettingComponent> build(Module module) {
        List<SettingComponent> components = new ArrayList<>();
        for (Setting<?> setting : module.getSettings()) {
            SettingComponent component = SettingComponent.create(setting);
            if (component != null) components.add(component);
        }
        return components;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float tickDelta) {
        long now = System.nanoTime();
        // Clamped to 0.1 s like the HUD editor, so a stall does not jump animations.
        float delta = Math.min(0.1f, (now - lastFrame) / 1_000_000_000f);
        lastFrame = now;
        layout();
        // Rows closed since the last frame can leave the scroll past what the columns need now.
        float scrolled = scroll;
        scrollTo(scroll);
        // A second layout is needed only when the clamp moved scroll; otherwise the first
        // positions stand.
        if (scroll != scrolled) layout();

        for (int i = 0; i < categories.length; i++) {
            // The panel runs from the column top to 4 px below its last row.
            float x = columnX(i), top = TOP - scroll, h = bottoms[i] - top + 4f;
            Render2D.rounded(context, x, top, COLUMN_WIDTH, h, Theme.radius, Theme.panel());
            CrushFont.drawMedium(context, title(categories[i]), x + 10f, CrushFont.centerY(top, HEADER, 12f), 12f, Theme.text);
        }
        for (ModuleRow row : rows) {
            Module module = row.module();
            boolean on = module.isEnabled();
            // Enabled modules always get the accent tint at 18% alpha; others get a faint
            // highlight in the text colour only under the mouse.
            if (on || row.contains(mouseX, mouseY))
                Render2D.rounded(context, row.x() + 4f, row.y() + 1f, COLUMN_WIDTH - 8f, MODULE_HEIGHT - 2f, 5f,
                        on ? ColorUtil.multAlpha(Theme.accent(), 0.18f) : ColorUtil.withAlpha(Theme.text, 14));
            CrushFont.draw(context, module.getName(), row.x() + 10f, CrushFont.centerY(row.y(), MODULE_HEIGHT, 10f), 10f,
                    on ? Theme.accent() : Theme.text);
            // A module's settings are drawn right after its row, at the bounds layout() gave them.
            for (SettingComponent component : open.getOrDefault(module, List.of())) {
                if (component.getSetting().isVisible()) component.render(context, mouseX, mouseY, delta);
            }
        }

        float bx = buttonX();
        // The button is pinned at TOP and does not move with the scroll.
        boolean hovered = MathUtil.inside(mouseX, mouseY, bx, TOP, bx + BUTTON_WIDTH, TOP + HEADER);
        Render2D.rounded(context, bx, TOP, BUTTON_WIDTH, HEADER, HEADER / 2f, ColorUtil.multAlpha(Theme.accent(), hovered ? 0.3f : 0.14f));
        CrushFont.drawCentered(context, "Редактор HUD", bx + BUTTON_WIDTH * 0.5f, CrushFont.centerY(TOP, HEADER, 10f), 10f,
                hovered ? 0xFFFFFFFF : Theme.text, true);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Layout runs again so hit tests use the current scroll and open set, which can differ
        // from what the last render drew.
        layout();
        // Open setting rows are asked first; when one takes the click, offerClick collapses the
        // others.
        if (SettingComponent.offerClick(openRows(), mouseX, mouseY, button)) return true;
        // A click no row takes collapses them all.
        for (SettingComponent component : openRows()) component.collapse();

        float bx = buttonX();
        // Only a left click opens the HUD editor, which replaces this screen.
        if (button == 0 && MathUtil.inside(mouseX, mouseY, bx, TOP, bx + BUTTON_WIDTH, TOP + HEADER)) {
            field_22787.method_1507(new HudEditorScreen());
            return true;
        }
        for (ModuleRow row : rows) {
            if (!row.contains(mouseX, mouseY)) continue;
            if (button == 0) {
                row.module().toggle();
                MiteVio.getModuleManager().invalidate();
            } else if (button == 1 && open.remove(row.module()) == null) {
                // Reached only when remove() found nothing, so the settings were closed; they are
                // built fresh and opened. When remove() did find them, that call closed them and
                // no row state is kept.
                open.put(row.module(), build(row.module()));
            }
            // Any button on a module row is consumed, including buttons that do nothing here.
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        boolean handled = false;
        // Every row gets the release, not only the first that takes it, so a drag in progress in
        // any row can end.
        for (SettingComponent component : openRows()) handled |= component.mouseReleased(mouseX, mouseY, button);
        return handled || super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        for (SettingComponent component : openRows()) {
            // The first row that takes the drag ends the walk.
            if (component.mouseDragged(mouseX, mouseY, button)) return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Layout runs first so bottoms matches the current rows before the clamp.
        layout();
        // 20 px per notch.
        scrollTo(scroll - (float) verticalAmount * 20f);
        return true;
    }

    /** Scrolls only as far as the tallest column of the last layout needs to fit on screen. */
    private void scrollTo(float target) {
        float tallest = 0f;
        // bottoms holds scrolled positions, so adding scroll gives heights that do not depend on
        // the current offset.
        for (float bottom : bottoms) tallest = Math.max(tallest, bottom + scroll);
        // The limit is the tallest column plus a 10 px margin minus the screen height. A column
        // ending at 700 on a 480 px screen can scroll to 230; columns that fit give 0.
        scroll = MathUtil.clamp(target, 0f, Math.max(0f, tallest + 10f - field_22790));
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Rows come first, so a text field or key bind row can take Escape; otherwise the default
        // handling closes the screen on Escape, and method_25419 saves.
        for (SettingComponent component : openRows()) {
            if (component.keyPressed(keyCode, scanCode, modifiers)) return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Typed characters go to the first row that accepts them, then to the screen.
        for (SettingComponent component : openRows()) {
            if (component.charTyped(chr, modifiers)) return true;
        }
        return super.method_25400(chr, modifiers);
    }
}
