/*
 * Gives twelve drawables fixed integer ids as public constants. The class holds no state and has
 * no behaviour beyond these values.
 */
package androidx.asynclayoutinflater;

public final class R$drawable
{
    /**
     * Values rise by one in field order, from 0x7F06007D to 0x7F060088. Because they are constant
     * ints, javac copies them into callers, so changing one means rebuilding its callers.
     */
    public static final int notification_action_background = 0x7F06007D;
    public static final int notification_bg = 0x7F06007E;
    public static final int notification_bg_low = 0x7F06007F;
    public static final int notification_bg_low_normal = 0x7F060080;
    public static final int notification_bg_low_pressed = 0x7F060081;
    public static final int notification_bg_normal = 0x7F060082;
    public static final int notification_bg_normal_pressed = 0x7F060083;
    public static final int notification_icon_background = 0x7F060084;
    public static final int notification_template_icon_bg = 0x7F060085;
    public static final int notification_template_icon_low_bg = 0x7F060086;
    public static final int notification_tile_bg = 0x7F060087;
    public static final int notify_panel_notification_icon_bg = 0x7F060088;
    
    /**
     * Private, so the class can never be instantiated.
     */
    private R$drawable() {
    }
}
