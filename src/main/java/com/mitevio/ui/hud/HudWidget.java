/*
 * Keeps a HUD element's position as fractions of the scaled screen size and turns it into pixel
 * coordinates and a scaled bounding box. Subclasses supply the content size, the default position
 * and the drawing. Three per-widget sliders are added as settings: scale, opacity and background
 * density. Scale and background feed the shared panel and header helpers. Right-anchored
 * subclasses treat the stored point as the box's right edge, so getBoxX and setBoxPosition convert
 * between that point and the box's left edge. A fade value is reset on each toggle and eased
 * toward 1 by fade(delta).
 */
package com.mitevio.ui.hud;

import com.mitevio.core.Category;
import com.mitevio.core.Module;
import com.mitevio.core.setting.SliderSetting;
import com.mitevio.ui.Theme;
import com.mitevio.ui.anim.AnimatedFloat;
import com.mitevio.ui.render.BlurRenderer;
import com.mitevio.ui.render.CrushFont;
import com.mitevio.ui.render.Render2D;
import com.mitevio.util.ColorUtil;
import com.mitevio.util.MathUtil;

import net.minecraft.class_2960;
import net.minecraft.class_332;

public abstract class HudWidget extends Module {

    /**
     * header returns y + HEADER_HEIGHT + 2, so content drawn below a header starts 17 units under
     * the panel top.
     */
    protected static final float HEADER_HEIGHT = 15.0F;
    protected static final float PADDING = 7.0F;

    private final class_2960 icon;
    /**
     * After setRelative these stay within 0..1; the constructor stores its arguments without
     * clamping.
     */
    private float relativeX;
    private float relativeY;
    protected float width = 90;
    protected float height = 24;

    /**
     * Snapped to 0 on enable and disable and eased toward 1 by fade(delta).
     */
    protected final AnimatedFloat fade = new AnimatedFloat(0, 10);

    /**
     * Multiplied with Theme.hudScale() in getRenderScale, so it scales this widget on top of the
     * global HUD scale.
     */
    private final SliderSetting widgetScale = add(new SliderSetting("Размер виджета",
            "Масштаб этого виджета", 1.0, 0.5, 2.5, 0.05, false, "x"));
    private final SliderSetting widgetOpacity = add(new SliderSetting("Прозрачность виджета",
            "1 — полностью видно, 0.1 — почти прозрачно", 1.0, 0.1, 1.0, 0.05));
    /**
     * panel draws nothing at all once this is 0.01 or lower.
     */
    private final SliderSetting widgetBackground = add(new SliderSetting("Фон виджета",
            "Плотность подложки: 0 — без фона, 1 — как в теме", 1.0, 0.0, 1.0, 0.05));

    protected HudWidget(String name, String description, Category category, class_2960 icon, float relativeX, float relativeY) {
        super(name, description, category);
        this.icon = icon;
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        setHidden(true);
    }

    public SliderSetting getScaleSetting() {
        return widgetScale;
    }

    public SliderSetting getOpacitySetting() {
        return widgetOpacity;
    }

    public SliderSetting getBackgroundSetting() {
        return widgetBackground;
    }

    /**
     * For example, a global scale of 1.5 and a slider value of 2 give 3.
     */
    public float getRenderScale() {
        return Theme.hudScale() * widgetScale.getFloat();
    }

    public float getOpacity() {
        return widgetOpacity.getFloat();
    }

    /**
     * Subclasses return true to make getX/getY name the box's right edge instead of its left.
     */
    public boolean isRightAnchored() {
        return false;
    }

    /**
     * Width is floored at 1 before scaling. Example: right-anchored, x=300, width 90, scale 1.2
     * gives w=108 and a box starting at 192.
     */
    public float getBoxX() {
        float w = Math.max(getWidth(), 1) * getRenderScale();
        return isRightAnchored() ? getX() - w : getX();
    }

    public float getBoxY() {
        return getY();
    }

    /**
     * Minimum sizes of 24 by 12 apply even when the widget's own size is smaller.
     */
    public float getBoxWidth() {
        return Math.max(getWidth() * getRenderScale(), 24);
    }

    public float getBoxHeight() {
        return Math.max(getHeight() * getRenderScale(), 12);
    }

    /**
     * Inverse of getBoxX: for a right-anchored widget the scaled width is added back, so the
     * stored point stays the right edge.
     */
    public void setBoxPosition(float boxX, float boxY) {
        float w = Math.max(getWidth(), 1) * getRenderScale();
        setPosition(isRightAnchored() ? boxX + w : boxX, boxY);
    }

    public class_2960 getIcon() {
        return icon;
    }

    public float getRelativeX() {
        return relativeX;
    }

    public float getRelativeY() {
        return relativeY;
    }

    /**
     * Clamping keeps the anchor point on screen.
     */
    public void setRelative(float x, float y) {
        relativeX = MathUtil.clamp(x, 0, 1);
        relativeY = MathUtil.clamp(y, 0, 1);
    }

    /**
     * Math.round gives whole scaled pixels: 0.5 on a 427-wide screen gives 213.5, which rounds to
     * 214.
     */
    public float getX() {
        return Math.round(relativeX * Render2D.scaledWidth());
    }

    public float getY() {
        return Math.round(relativeY * Render2D.scaledHeight());
    }

    /**
     * Dividing by at least 1 avoids division by zero when the screen size reads 0. Example: x=200
     * on a 400-wide screen gives 0.5.
     */
    public void setPosition(float x, float y) {
        int screenWidth = Math.max(1, Render2D.scaledWidth());
        int screenHeight = Math.max(1, Render2D.scaledHeight());
        setRelative(x / screenWidth, y / screenHeight);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void resetPosition() {
        setRelative(getDefaultRelativeX(), getDefaultRelativeY());
    }

    protected abstract float getDefaultRelativeX();

    protected abstract float getDefaultRelativeY();

    public abstract void render(class_332 context, float delta, boolean preview);

    /**
     * Intentionally empty. Drawing goes through render(context, delta, preview) instead.
     */
    @Override
    public void onRender2D(class_332 context, float delta) {
    }

    /**
     * Draws a shadow, then a blur backdrop or a solid fill, then an outline, then an accent line
     * along the top. Every alpha is scaled by the background density.
     */
    protected void panel(class_332 context, float x, float y, float w, float h) {
        float r = Theme.widgetRadius;
        float opacity = widgetBackground.getFloat();
        if (opacity <= 0.01F) return;
        Render2D.shadow(context, x, y, w, h, r, 6, ColorUtil.multAlpha(Theme.shadow, 0.55F * opacity));
        // When the blur draws, the fill is cut to 0.72 alpha so the blur shows through. Otherwise
        // the panel colour is used at full density.
        if (!BlurRenderer.panel(context, x, y, w, h, r, Theme.panelOpacity * 0.85F * opacity)) {
            Render2D.rounded(context, x, y, w, h, r, ColorUtil.multAlpha(Theme.panel(), opacity));
        } else {
            Render2D.rounded(context, x, y, w, h, r, ColorUtil.multAlpha(Theme.panel(), 0.72F * opacity));
        }
        Render2D.outline(context, x, y, w, h, r, 1, ColorUtil.multAlpha(Theme.outline, opacity));
        // The line is inset by the radius on both sides so it stays off the rounded corners; its
        // width is floored at 0 for panels narrower than two radii.
        Render2D.gradientH(context, x + r, y, Math.max(0, w - r * 2), 1, 0.5F, ColorUtil.multAlpha(Theme.accent(), 0), ColorUtil.multAlpha(Theme.accent(), 0.55F * opacity));
    }

    /**
     * Icon and title share the PADDING inset. The return value is where content below the header
     * starts.
     */
    protected float header(class_332 context, float x, float y, String title) {
        float iconSize = 8;
        Render2D.icon(context, icon, x + PADDING, y + PADDING - 0.5F, iconSize, Theme.accent());
        CrushFont.drawMedium(context, title, x + PADDING + iconSize + 5, y + PADDING - 1.5F, 10, Theme.text);
        return y + HEADER_HEIGHT + 2;
    }

    /**
     * Mirrors header's layout: padding, icon 8, gap 5, title, padding. A title 40 wide gives 67.
     */
    protected float headerWidth(String title) {
        return PADDING + 8 + 5 + CrushFont.width(title, 10, true) + PADDING;
    }

    /**
     * Each call steps the animation toward 1 and returns the current value.
     */
    protected float fade(float delta) {
        return fade.update(delta, 1);
    }

    @Override
    public void onEnable() {
        // Starting again from 0 makes the widget fade in again after each enable.
        fade.snap(0);
    }

    @Override
    public void onDisable() {
        fade.snap(0);
    }
}
