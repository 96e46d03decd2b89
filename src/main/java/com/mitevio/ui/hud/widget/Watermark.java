package com.mitevio.ui.hud.widget;

import com.mitevio.core.Category;
import com.mitevio.core.setting.BooleanSetting;
import com.mitevio.core.setting.StringSetting;
import com.mitevio.ui.Theme;
import com.mitevio.ui.hud.HudWidget;
import com.mitevio.ui.render.CrushFont;
import com.mitevio.ui.render.Icons;
import com.mitevio.ui.render.Render2D;
import com.mitevio.util.ColorUtil;
import com.mitevio.util.MathUtil;
import com.mitevio.util.PlayerUtil;

import java.util.Locale;

import net.minecraft.class_332;

/** Водяной знак: логотип, надпись, FPS, время кадра и (опц.) пинг. */
public final class Watermark extends HudWidget {

    /**
     * The fields below are initialised right after super(...) in textual order, before this body
     * runs. The setting order is label, FPS, frame time, ping.
     */
    public Watermark() {
        super("Watermark", "Логотип, FPS и время кадра", Category.VISUALS,
                Icons.WATERMARK, 0.012f, 0.020f);
    }

    @Override protected float getDefaultRelativeX() { return 0.012f; }
    @Override protected float getDefaultRelativeY() { return 0.020f; }

    private final StringSetting label = add(new StringSetting("Текст", "Надпись на вотермарке",
            "MiteVio", 24));
    private final BooleanSetting showFps       = add(new BooleanSetting("FPS", "Показывать FPS", true));
    private final BooleanSetting showFrameTime = add(new BooleanSetting("Кадр (ms)", "Показывать время кадра", true));
    private final BooleanSetting showPing      = add(new BooleanSetting("Пинг", "Показывать задержку до сервера", false));

    /**
     * Starts at 16 ms so the first frames don't ramp up from zero.
     */
    private float smoothedFrameMillis = 16f;

    @Override
    public void render(class_332 context, float delta, boolean preview) {
        float alpha = preview ? 1.0f : fade(delta);
        float posX = getX();
        float posY = getY();

        // Scaled by 50, the length of one tick in milliseconds, e.g. 0.33 gives 16.5 ms.
        float rawFrame = mc.method_61966().method_60636() * 50f;
        // Each frame closes 8% of the gap: a jump from 16 to 32 reads 17.28 after one frame.
        smoothedFrameMillis = MathUtil.lerp(smoothedFrameMillis, rawFrame, 0.08f);

        StringBuilder meta = new StringBuilder(label.get());
        if (showFps.get())       meta.append("  •  ").append(mc.method_47599()).append(" FPS");
        if (showFrameTime.get()) meta.append("  •  ").append(String.format(Locale.ROOT, "%.1f ms", smoothedFrameMillis));
        if (showPing.get())      meta.append("  •  ").append(PlayerUtil.ping()).append(" ms");
        String text = meta.toString();

        float logoHeight = 13f;
        // Keeps the logo's aspect ratio: 13 px tall gives about 21.5 px wide.
        float logoWidth = logoHeight * 1.6516129f;
        float textWidth = CrushFont.width(text, 12, true);
        // 7 px padding, logo, 6 px gap, text, then 7 px padding.
        width = 7 + logoWidth + 6 + textWidth + 7;
        height = 22;

        panel(context, posX, posY, width, height);

        Render2D.picture(context, Icons.LOGO, posX + 7, posY + (height - logoHeight) * 0.5f,
                logoWidth, logoHeight, ColorUtil.multAlpha(0xFFFFFFFF, alpha));

        float textX = posX + 7 + logoWidth + 6;
        float textY = CrushFont.centerY(posY, height, 12);
        float accentWidth = CrushFont.drawMedium(context, label.get(), textX, textY, 12,
                ColorUtil.multAlpha(Theme.accent(), alpha));
        // Relies on text starting with the label. The remainder, separators included, is drawn
        // from the x that drawMedium returns.
        String rest = text.substring(label.get().length());
        CrushFont.draw(context, rest, accentWidth, textY, 12, ColorUtil.multAlpha(Theme.textDim, alpha));
    }
}
