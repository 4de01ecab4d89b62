/*
 * Immutable pair of flags telling whether a page fetch refreshed data and whether a cache was
 * loaded, compared and hashed by value.
 */
package app.session3;

public final class PageFetchResult {

    public final boolean refreshed;

    public final boolean cacheLoaded;

    public PageFetchResult(boolean refreshed, boolean cacheLoaded) {
        this.refreshed = refreshed;
        this.cacheLoaded = cacheLoaded;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageFetchResult)) {
            return false;
        }
        PageFetchResult pageFetchResult = (PageFetchResult) obj;
        return this.refreshed == pageFetchResult.refreshed &&
                this.cacheLoaded == pageFetchResult.cacheLoaded;
    }

    public int hashCode() {

        int hashCode = Boolean.hashCode(refreshed);
        int hashCode2 = Boolean.hashCode(cacheLoaded);
        // Equal flag pairs give equal hashes; e.g. refreshed=true, cacheLoaded=false gives 1231*31
        // + 1237 = 39398.
        return hashCode2 + (31 * hashCode);
    }

    public String toString() {
        return "PageFetchResult(refreshed=" + refreshed +
                ", cacheLoaded=" + cacheLoaded +
                ")";
    }
}
