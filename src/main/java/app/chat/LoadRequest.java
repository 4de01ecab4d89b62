/*
 * Value object for a load request with a single cacheOnly flag. Equality, hashing and the
 * Load(cacheOnly=...) text depend on that flag alone, so two requests with the same flag are
 * equal.
 */
package app.chat;

public final class LoadRequest {
    public final boolean cacheOnly;

    public LoadRequest(boolean z) {
        this.cacheOnly = z;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadRequest)) {
            return false;
        }
        LoadRequest loadRequest = (LoadRequest) obj;
        return this.cacheOnly == loadRequest.cacheOnly;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.cacheOnly);
    }

    public final String toString() {
        return "Load(cacheOnly=" + this.cacheOnly + ")";
    }
}
