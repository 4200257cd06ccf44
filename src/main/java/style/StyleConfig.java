package style;

/**
 * The dialog style the app uses, chosen once at start.
 */
public class StyleConfig {
    /**
     * Null until set at start.
     */
    public static Style style;

    public enum Style {
        /**
         * The only style.
         */
        STYLE_IOS
    }
}
