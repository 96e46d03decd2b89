/*
 * Draws a mode setting as an 18-pixel header plus a collapsible list with one 16-pixel row per
 * mode, and turns clicks into mode changes. The setting's open flag drives all of it. mouseClicked
 * toggles the flag, or clears it after a pick. render eases an AnimatedFloat toward the flag each
 * frame and writes the eased value back to the setting. getHeight reads the same animation, so the
 * row grows smoothly. Click hit-testing repeats the row geometry used for drawing, so the two must
 * change together.
 */
package com.mitevio.ui.clickgui.component;

import com.mitevio.core.setting.ModeSetting;
import com.mitevio.ui.Theme;
import com.mitevio.ui.anim.AnimatedFloat;
import com.mitevio.ui.render.CrushFont;
import com.mitevio.ui.render.Icons;
import com.mitevio.ui.render.Render2D;
import com.mitevio.util.ColorUtil;

import java.util.List;

import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Mode selector. The header shows the current mode with a chevron; clicking it opens an
 * accordion list of all modes, the active one highlighted with the accent colour and a check.
 */
public final class ModeComponent extends SettingComponent {

    private static final float OPTION_HEIGHT = 16f;

    private final ModeSetting value;
    private final AnimatedFloat open = new AnimatedFloat(0f, 15f);

    public ModeComponent(ModeSetting setting) {
        super(setting);
        this.value = setting;
    }

    @Override
    public float getHeight() {
        // The header plus the list's full height, scaled by the open animation; with 3 modes and t
        // = 0.5 this is 18 + 0.5 × (3 × 16 + 4) = 44.
        return 18f + open.get() * (value.getModes().size() * OPTION_HEIGHT + 4f);
    }

    @Override
    public void render(class_332 ctx, double mouseX, double mouseY, float delta) {
        boolean hovered = isInside(mouseX, mouseY, x, y, x + width, y + 18f);
        hover.update(delta, hovered ? 1f : 0f);
        // t is the eased open fraction, 0 when closed and 1 when fully open, and it is copied into
        // the setting's openAnim field every frame.
        float t = open.update(delta, value.open ? 1f : 0f);
        value.openAnim = t;

        // Name.
        CrushFont.draw(ctx, setting.getName(), x + 10f, CrushFont.centerY(y, 18f, 10f), 10f,
                ColorUtil.mix(Theme.textDim, Theme.text, hover.get()));

        // Closed header: the current mode, accent-coloured, with a chevron that flips when open.
        String current = value.get();
        float chevron = 7f;
        float chevronX = x + width - 10f - chevron;
        CrushFont.drawRight(ctx, current, chevronX - 3f, CrushFont.centerY(y, 18f, 10f), 10f,
                Theme.accent(), true);
        class_4587 ms = ctx.method_51448();
        ms.method_22903();
        ms.method_46416(chevronX + chevron / 2f, y + 9f, 0f);
        // This factor is 1 at t = 0, 0 at t = 0.5 and -1 at t = 1, which gives the chevron flip;
        // the icon is drawn at minus half its size so it turns around the point set just above.
        ms.method_22905(1f, 1f - 2f * t, 1f);
        Render2D.icon(ctx, Icons.CHEVRON, -chevron / 2f, -chevron / 2f, chevron,
                ColorUtil.mix(Theme.textDim, Theme.accent(), t));
        ms.method_22909();

        // Open list of modes (scissored so the height animation never spills over siblings).
        if (t <= 0.01f) return;
        List<String> modes = value.getModes();
        float top = y + 18f;
        float innerHeight = modes.size() * OPTION_HEIGHT + 4f;

        // Only the clip height follows t, while the background and rows are laid out at full size,
        // so opening reveals them from the top instead of squashing them.
        Render2D.pushScissor(ctx, x, top, width, innerHeight * t);
        Render2D.rounded(ctx, x + 10f, top, width - 20f, innerHeight, 6f,
                ColorUtil.withAlpha(Theme.panelAlt, 235));
        for (int i = 0; i < modes.size(); i++) {
            String mode = modes.get(i);
            float optionTop = top + 2f + i * OPTION_HEIGHT;
            // A row is matched by string equality with the value read once above; if that value is
            // not in the list, no row is highlighted.
            boolean picked = mode.equals(current);
            boolean optionHover = isInside(mouseX, mouseY, x + 10f, optionTop, x + width - 10f, optionTop + OPTION_HEIGHT);
            if (picked || optionHover)
                Render2D.rounded(ctx, x + 10f + 2f, optionTop, width - 20f - 4f, OPTION_HEIGHT, 5f,
                        ColorUtil.multAlpha(Theme.accent(), picked ? 0.18f : 0.09f));

            CrushFont.draw(ctx, mode, x + 10f + 8f, CrushFont.centerY(optionTop, OPTION_HEIGHT, 10f), 10f,
                    picked ? Theme.accent() : ColorUtil.mix(Theme.textDim, Theme.text, optionHover ? 1f : 0f));
            if (picked)
                Render2D.icon(ctx, Icons.CHECK, x + width - 10f - 14f, optionTop + (OPTION_HEIGHT - 7f) / 2f, 7f, Theme.accent());
        }
        Render2D.popScissor(ctx);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Left and right buttons both act, and any other button is ignored.
        if (button != 0 && button != 1) return false;
        if (isInside(mouseX, mouseY, x, y, x + width, y + 18f)) {
            value.open = !value.open;
            return true;
        }
        // Rows react whenever the flag is set, even while the list is still animating open, and
        // their positions use the full layout, matching render.
        if (value.open) {
            List<String> modes = value.getModes();
            for (int i = 0; i < modes.size(); i++) {
                float optionTop = y + 18f + 2f + i * OPTION_HEIGHT;
                if (isInside(mouseX, mouseY, x + 10f, optionTop, x + width - 10f, optionTop + OPTION_HEIGHT)) {
                    value.setValue(modes.get(i));
                    value.open = false;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void collapse() {
        // Closes the list without changing the value; the height then shrinks over the next frames
        // as the animation catches up.
        value.open = false;
    }
}
