package app.model;

import java.util.List;

/**
 * Listing with a title and its items.
 */
public abstract class Listing {

    /**
     * Get the listing title.
     *
     * @return the title string
     */
    public abstract String getTitle();

    /**
     * Get the listing items.
     *
     * @return list of items
     */
    public abstract List getItems();
}
