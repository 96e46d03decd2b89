/*
 * Draws a sound setting as an 18-pixel header with a preview button, plus a collapsible list with
 * one row per available option and a final row that starts a file pick. Clicks are resolved in
 * order: the preview button, then the rest of the header, which toggles the list, then the option
 * rows and pick row, but only while the list is open. As in the mode selector, render eases an
 * AnimatedFloat toward the setting's open flag and getHeight scales the list by it. The click code
 * repeats the drawing geometry.
 */
package com.mitevio.ui.clickgui.component;

import com.mitevio.core.setting.SoundSetting;
import com.mitevio.ui.Theme;
import com.mitevio.ui.anim.AnimatedFloat;
import com.mitevio.ui.render.CrushFont;
import com.mitevio.ui.render.Icons;
import com.mitevio.ui.render.Render2D;
import com.mitevio.util.ColorUtil;
import com.mitevio.util.CrushSounds;

import java.util.List;

import net.minecraft.class_332;

/**
 * Sound picker. An accordion like the mode selector: a play button previews the current
 * sound, the header opens or closes the list, and the open list holds the available sounds
 * and a row that starts picking a custom file. Custom files can be removed with the trash
 * button next to them.
 */
public final class SoundComponent extends SettingComponent {

    private static final float OPTION_HEIGHT = 16f;
    private static final float PLAY_SIZE = 13f;

    private final SoundSetting value;
    private final AnimatedFloat open = new AnimatedFloat(0f, 15f);

    public SoundComponent(SoundSetting setting) {
        super(setting);
        this.value = setting;
    }

    /**
     * Row count shared by getHeight and render; the pick row is always present, so an empty option
     * list still yields one row.
     */
    private int rows() {
        return value.getOptions().size() + 1; // +1 = the "add your own" row
    }

    @Override
    public float getHeight() {
        // With 4 options, fully open, this is 18 + (5 × 16 + 4) = 102.
        return 18f + open.get() * (rows() * OPTION_HEIGHT + 4f);
    }

    @Override
    public void render(class_332 ctx, double mouseX, double mouseY, float delta) {
        boolean hovered = isInside(mouseX, mouseY, x, y, x + width, y + 18f);
        hover.update(delta, hovered ? 1f : 0f);
        float t = open.update(delta, value.open ? 1f : 0f);
        value.openAnim = t;

        // Name.
        CrushFont.draw(ctx, setting.getName(), x + 10f, CrushFont.centerY(y, 18f, 10f), 10f,
                ColorUtil.mix(Theme.textDim, Theme.text, hover.get()));

        // Closed header: preview button on the right, current sound name next to it.
        float playX = x + width - 10f - PLAY_SIZE;
        float playY = y + (18f - PLAY_SIZE) / 2f;
        boolean playHover = isInside(mouseX, mouseY, playX, playY, playX + PLAY_SIZE, playY + PLAY_SIZE);
        Render2D.rounded(ctx, playX, playY, PLAY_SIZE, PLAY_SIZE, 4f, ColorUtil.multAlpha(Theme.accent(), playHover ? 0.30f : 0.16f));
        Render2D.icon(ctx, Icons.MUSIC, playX + 3f, playY + 3f, 7f, Theme.accent());

        // The current name is cut to half the row width, then drawn right-aligned to the left of
        // the play button.
        String current = CrushFont.trim(value.getDisplayName(), 10f, width * 0.5f, true);
        CrushFont.drawRight(ctx, current, playX - 6f, CrushFont.centerY(y, 18f, 10f), 10f,
                Theme.accent(), true);

        // Open list (scissored so the height animation never spills over siblings).
        if (t <= 0.01f) return;
        List<String> options = value.getOptions();
        float top = y + 18f;
        float innerHeight = rows() * OPTION_HEIGHT + 4f;

        // The clip height follows t while the content keeps its full height, so opening reveals
        // rows from the top.
        Render2D.pushScissor(ctx, x, top, width, innerHeight * t);
        Render2D.rounded(ctx, x + 10f, top, width - 20f, innerHeight, 6f, ColorUtil.withAlpha(Theme.panelAlt, 235));

        String selected = value.get();
        for (int i = 0; i < options.size(); i++) {
            String option = options.get(i);
            float optionTop = top + 2f + i * OPTION_HEIGHT;
            boolean picked = option.equals(selected);
            boolean optionHover = isInside(mouseX, mouseY, x + 10f, optionTop, x + width - 10f, optionTop + OPTION_HEIGHT);
            if (picked || optionHover)
                Render2D.rounded(ctx, x + 10f + 2f, optionTop, width - 20f - 4f, OPTION_HEIGHT, 5f,
                        ColorUtil.multAlpha(Theme.accent(), picked ? 0.18f : 0.09f));
            // The row shows a display name looked up from the stored option string, while
            // selection matching uses the stored string itself.
            CrushFont.draw(ctx, CrushSounds.getDisplayName(option), x + 10f + 8f,
                    CrushFont.centerY(optionTop, OPTION_HEIGHT, 10f), 10f, picked ? Theme.accent() : Theme.textDim);

            // Custom files can be deleted; built-ins cannot.
            if (CrushSounds.isCustom(option)) {
                // The trash icon sits 15 in from the right edge; its hover box runs from 2 left of
                // it to 10 right of it.
                float trashX = x + width - 10f - 15f;
                boolean trashHover = isInside(mouseX, mouseY, trashX - 2f, optionTop, trashX + 10f, optionTop + OPTION_HEIGHT);
                Render2D.icon(ctx, Icons.TRASH, trashX, optionTop + 4f, 8f,
                        trashHover ? 0xFFFF5C7A : ColorUtil.withAlpha(Theme.textDim, 160));
            }
        }

        // The "add your own" row, tinted so it reads differently.
        float addTop = top + 2f + options.size() * OPTION_HEIGHT;
        boolean addHover = isInside(mouseX, mouseY, x + 10f, addTop, x + width - 10f, addTop + OPTION_HEIGHT);
        Render2D.rounded(ctx, x + 10f + 2f, addTop + 1f, width - 20f - 4f, OPTION_HEIGHT - 2f, 5f,
                ColorUtil.multAlpha(Theme.accent(), addHover ? 0.28f : 0.12f));
        Render2D.icon(ctx, Icons.PLUS, x + 10f + 8f, addTop + 4.5f, 7f, Theme.accent());
        // The label switches while CrushSounds reports a pick in progress.
        String addLabel = CrushSounds.isPicking() ? "Выберите файл в проводнике…" : "Свой звук (ogg, wav, mp3)…";
        CrushFont.drawMedium(ctx, addLabel, x + 10f + 19f, CrushFont.centerY(addTop, OPTION_HEIGHT, 10f), 10f,
                addHover ? 0xFFFFFFFF : Theme.text);
        Render2D.popScissor(ctx);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Preview button on the closed header.
        float playX = x + width - 10f - PLAY_SIZE;
        float playY = y + (18f - PLAY_SIZE) / 2f;
        // Checked before the header test because the button lies inside the header; in the other
        // order a click would only toggle the list. Any mouse button triggers the preview.
        if (isInside(mouseX, mouseY, playX, playY, playX + PLAY_SIZE, playY + PLAY_SIZE)) {
            value.preview(1f, 1f);
            return true;
        }
        if (isInside(mouseX, mouseY, x, y, x + width, y + 18f)) {
            value.open = !value.open;
            return true;
        }
        if (value.open) {
            List<String> options = value.getOptions();
            for (int i = 0; i < options.size(); i++) {
                float optionTop = y + 18f + 2f + i * OPTION_HEIGHT;
                if (!isInside(mouseX, mouseY, x + 10f, optionTop, x + width - 10f, optionTop + OPTION_HEIGHT)) continue;
                String option = options.get(i);

                // Trash icon on a custom file: delete it (and fall back to the default if it was active).
                float trashX = x + width - 10f - 15f;
                // The delete zone is everything in the row from trashX - 2 rightward; on a
                // built-in option the same click selects it instead.
                if (CrushSounds.isCustom(option) && mouseX >= trashX - 2f) {
                    // The selection is read before removal so that a deleted active file can be
                    // replaced by the default.
                    boolean wasSelected = option.equals(value.get());
                    CrushSounds.removeCustom(option);
                    if (wasSelected) value.setValue(CrushSounds.getDefault());
                    return true;
                }

                // A plain row click selects the option, plays a preview and closes the list.
                value.setValue(option);
                value.preview(1f, 1f);
                value.open = false;
                return true;
            }

            // The "add your own" row.
            float addTop = y + 18f + 2f + options.size() * OPTION_HEIGHT;
            if (isInside(mouseX, mouseY, x + 10f, addTop, x + width - 10f, addTop + OPTION_HEIGHT)) {
                // The lambda sets and previews whatever file the picker hands it; this click
                // returns right after starting the pick and leaves the list open.
                CrushSounds.pickFile(file -> {
                    value.setValue(file);
                    value.preview(1f, 1f);
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public void collapse() {
        // Closes the list only, without touching a file pick in progress.
        value.open = false;
    }
}
