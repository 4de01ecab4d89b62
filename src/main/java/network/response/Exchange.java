/*
 * Immutable pair of an OkHttp request and the cached response kept with it.
 */
package network.response;

import coil.network.CacheResponse;
import okhttp3.Request;

public final class Exchange {

    public final Request request;
    public final CacheResponse response;

    public Exchange(Request req, CacheResponse res) {
        this.request = req;
        this.response = res;
    }
}
