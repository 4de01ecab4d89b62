/*
 * Mutable pair of a cached ViewState and its timestamp, holding no logic.
 */
package app.cytalio;

import app.notification.ViewState;

public final class CacheEntryHolder {
    public ViewState cache;
    public long timestamp;
}
