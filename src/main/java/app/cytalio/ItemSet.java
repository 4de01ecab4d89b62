/*
 * Holds items in a set that keeps insertion order and drops duplicates.
 */
package app.cytalio;

import java.util.LinkedHashSet;

public final class ItemSet {

    public final LinkedHashSet items = new LinkedHashSet();
}
