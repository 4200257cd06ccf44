package adapter;

/**
 * An item of a list whose rows come in several types.
 */
public interface ListItem {
    /**
     * Which of the list's row types this item is.
     */
    int getItemType();
}
