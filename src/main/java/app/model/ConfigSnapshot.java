package app.model;

import java.util.List;

/**
 * Snapshot with a list of items, a summary and an item count.
 */
public abstract class ConfigSnapshot {

    /**
     * Get the list of items
     *
     * @return list of items
     */
    public abstract List getItems();

    /**
     * Get the summary message
     *
     * @return summary message
     */
    public abstract Message2 getSummary();

    /**
     * Get the item count
     *
     * @return number of items
     */
    public abstract int getCount();
}
