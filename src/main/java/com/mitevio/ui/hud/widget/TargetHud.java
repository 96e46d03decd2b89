package com.mitevio.ui.hud.widget;

import com.mitevio.core.Category;
import com.mitevio.core.CombatTracker;
import com.mitevio.core.setting.BooleanSetting;
import com.mitevio.core.setting.ModeSetting;
import com.mitevio.core.setting.SliderSetting;
import com.mitevio.ui.Theme;
import com.mitevio.ui.anim.AnimatedFloat;
import com.mitevio.ui.hud.HudWidget;
import com.mitevio.ui.render.CrushFont;
import com.mitevio.ui.render.Icons;
import com.mitevio.ui.render.Render2D;
import com.mitevio.util.ColorUtil;
import com.mitevio.util.MathUtil;
import com.mitevio.util.PlayerUtil;

import java.util.Locale;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_332;
import net.minecraft.class_742;

/**
 * Карточка текущей цели. Исчезает, когда с момента появления цели
 * прошло больше настраиваемого времени.
 */
public final class TargetHud extends HudWidget {

    private final ModeSetting style = add(new ModeSetting("Стиль", "Насколько подробная карточка",
            "Extended", "Compact", "Extended"));

    private final SliderSetting hideAfter = add(new SliderSetting("Автоскрытие",
            "Через сколько секунд карточка исчезает", 4.0, 1.0, 20.0, 1.0, true, "s"));

    private final BooleanSetting showArmor = add(new BooleanSetting("Броня", "Показывать броню цели", true));
    private final BooleanSetting showDistance = add(new BooleanSetting("Дистанция", "Показывать расстояние до цели", true));

    private final AnimatedFloat healthAnim = new AnimatedFloat(1.0f, 9.0f);
    private final AnimatedFloat appear = new AnimatedFloat(0.0f, 12.0f);

    public TargetHud() {
        super("Target HUD", "Карточка цели при ударе", Category.COMBAT, Icons.TARGET, 0.40f, 0.62f);
    }

    @Override protected float getDefaultRelativeX() { return 0.40f; }
    @Override protected float getDefaultRelativeY() { return 0.62f; }

    @Override
    public void render(class_332 context, float delta, boolean preview) {
        class_1297 target = CombatTracker.getTarget();
        // Shows only for a class_1309 target that passes method_5805 and is within the auto-hide
        // window. The window is seconds converted to milliseconds, so 4 s allows an age up to 4000
        // ms.
        boolean wantShow = target instanceof class_1309
                && target.method_5805()
                && CombatTracker.getTargetAge() <= hideAfter.getInt() * 1000L;

        // Preview forces the fade-in target to 1, so the card stays visible while editing even
        // with no live target.
        float visibility = appear.update(delta, (wantShow || preview) ? 1 : 0);
        // Near-zero visibility counts as hidden. Outside preview the widget reports zero size
        // instead of keeping the last card's size.
        if (visibility <= 0.01f) {
            if (!preview) { width = 0; height = 0; }
            return;
        }

        // A preview with no living target draws a fixed 168x52 placeholder panel.
        if (!(target instanceof class_1309 living)) {
            if (preview) {
                width = 168; height = 52;
                panel(context, getX(), getY(), width, height);
                CrushFont.draw(context, "Target HUD", getX() + 7, CrushFont.centerY(getY(), height, 12), 12, Theme.textDim);
            }
            return;
        }

        boolean extended = style.is("Extended");
        width = extended ? 176 : 132;
        height = extended ? 56 : 38;
        float posX = getX();
        float posY = getY();

        // анимированное появление (масштаб от центра)
        var ms = context.method_51448();
        // Everything drawn up to the pop at the end is scaled. No return may sit between this push
        // and that pop, or the matrix stack is left unbalanced.
        ms.method_22903();
        float anchorX = posX + width * 0.5f;
        float anchorY = posY + height * 0.5f;
        // Translate, scale, translate back scales around the card centre. Scale runs from 0.94 at
        // visibility 0 to 1.0 at 1, e.g. 0.97 at 0.5.
        ms.method_46416(anchorX, anchorY, 0);
        float s = 0.94f + 0.06f * visibility;
        ms.method_22905(s, s, 1);
        ms.method_46416(-anchorX, -anchorY, 0);

        panel(context, posX, posY, width, height);

        // голова
        float headSize = extended ? 24 : 18;
        float headX = posX + 7;
        // The extended head is pinned to the top. The compact head is centred vertically: (38 -
        // 18) / 2 = 10.
        float headY = posY + (extended ? 7 : (height - headSize) * 0.5f);
        drawHead(context, living, headX, headY, headSize, visibility);

        // имя + полоска
        float textX = headX + headSize + 8;
        // Reserves 30 px at the right for the HP text. Extended: text starts 7+24+8 = 39 px in, so
        // the name gets 176-39-7-30 = 100 px.
        String name = CrushFont.trim(living.method_5477().getString(), 12, width - (textX - posX) - 7 - 30, true);
        CrushFont.drawMedium(context, name, textX, posY + 7 - 1, 12, ColorUtil.multAlpha(Theme.text, visibility));

        // Runs to the right padding: 176 - 39 - 7 = 130 px in extended mode.
        float barWidth = width - (textX - posX) - 7;
        // At least 1, so the divisions below never divide by zero.
        float maxHp = Math.max(1, living.method_6063());
        // Clamped so the bar fraction stays within 0..1 even if health exceeds max.
        float actualHp = MathUtil.clamp(living.method_6032(), 0, maxHp);
        float fraction = healthAnim.update(delta, actualHp / maxHp);
        int hpColor = ColorUtil.healthGradient(fraction);

        float barY = posY + 7 + 12;
        Render2D.rounded(context, textX, barY, barWidth, 4, 2,
                ColorUtil.multAlpha(ColorUtil.withAlpha(Theme.text, 22), visibility));

        // ghost-полоса
        var hpState = CombatTracker.getHealth(living);
        // hpState may be null. The ghost bar draws only when ghost exceeds current HP by more than
        // 0.05. It is drawn before the main bar, so only the part past it shows.
        if (hpState != null && hpState.ghost > actualHp + 0.05f) {
            float ghostFraction = MathUtil.clamp(hpState.ghost / maxHp, 0, 1);
            Render2D.rounded(context, textX, barY, barWidth * ghostFraction, 4, 2,
                    ColorUtil.multAlpha(Theme.accent(), 0.55f * visibility));
        }
        // Glow is skipped for an almost empty bar.
        if (fraction > 0.01f) {
            Render2D.glow(context, textX, barY, barWidth * fraction, 4, 2, 3,
                    ColorUtil.multAlpha(hpColor, 0.25f * visibility));
        }
        Render2D.gradientH(context, textX, barY, barWidth * fraction, 4, 2,
                ColorUtil.multAlpha(ColorUtil.brightness(hpColor, 0.8f), visibility),
                ColorUtil.multAlpha(hpColor, visibility));

        // значение HP + дистанция
        String hpText = String.format(Locale.ROOT, "%.1f", actualHp + living.method_6067());
        // The text adds method_6067 to the clamped health, so it can read above max while the bar
        // cannot.
        CrushFont.drawRight(context, hpText, posX + width - 7, posY + 7 - 1, 10,
                ColorUtil.multAlpha(hpColor, visibility), true);

        if (showDistance.get() && mc.field_1724 != null) {
            String distance = MathUtil.formatDistance(mc.field_1724.method_5739(living));
            CrushFont.draw(context, distance, textX, barY + 7, 10, ColorUtil.multAlpha(Theme.textDim, visibility));
        }

        // нижний ряд: броня + предмет в руке
        if (extended && showArmor.get()) {
            float iconX = posX + 7;
            // 16 px icons with a 7 px bottom margin.
            float iconY = posY + height - 7 - 16;
            for (var slot : PlayerUtil.ARMOR_SLOTS) {
                class_1799 stack = living.method_6118(slot);
                if (!stack.method_7960()) {
                    context.method_51427(stack, Math.round(iconX), Math.round(iconY));
                    if (stack.method_7963()) {
                        float dur = PlayerUtil.durability(stack);
                        Render2D.rounded(context, iconX + 1, iconY + 15, 14 * dur, 1.5f, 0.75f,
                                ColorUtil.multAlpha(ColorUtil.healthGradient(dur), visibility));
                    }
                }
                // Advances even for empty slots, so each armour piece keeps a fixed position. An
                // 18 px step leaves a 2 px gap.
                iconX += 18;
            }
            var held = living.method_6047();
            if (!held.method_7960()) {
                context.method_51427(held, Math.round(posX + width - 7 - 16), Math.round(iconY));
            }
        }

        ms.method_22909();
    }

    private void drawHead(class_332 context, class_1309 living, float x, float y, float size, float alpha) {
        Render2D.rounded(context, x, y, size, size, 6, ColorUtil.multAlpha(ColorUtil.withAlpha(Theme.text, 20), alpha));
        // Red glow strength scales with field_6235: at 10 it is 0.6 of alpha.
        if (living.field_6235 > 0) {
            Render2D.glow(context, x, y, size, size, 6, 5,
                    ColorUtil.multAlpha(0xFFFF3B5C, (living.field_6235 / 10f) * 0.6f * alpha));
        } else {
            Render2D.glow(context, x, y, size, size, 6, 4,
                    ColorUtil.multAlpha(Theme.accent(), 0.18f * alpha));
        }
        if (living instanceof class_742 player) {
            try {
                // Draws two 8x8 regions of the 64x64 texture, at (8,8) then (40,8), scaled to the
                // head size. The second is layered over the first. Any exception falls through to
                // the target icon below.
                var skin = player.method_52814().comp_1626();
                context.method_25302(class_1921::method_62277, skin, Math.round(x), Math.round(y),
                        8, 8, Math.round(size), Math.round(size), 8, 8, 64, 64);
                context.method_25302(class_1921::method_62277, skin, Math.round(x), Math.round(y),
                        40, 8, Math.round(size), Math.round(size), 8, 8, 64, 64);
                return;
            } catch (Exception ignored) { /* fallback ниже */ }
        }
        Render2D.icon(context, Icons.TARGET, x + size * 0.25f, y + size * 0.25f, size * 0.5f,
                ColorUtil.multAlpha(Theme.textDim, alpha));
    }
}
