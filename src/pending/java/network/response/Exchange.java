package network.response;

import http.Request;

/**
 * Pairs a request with its response; both references are kept as given.
 */
public final class Exchange {

    public final Request request;
    public final HttpResponse response;

    public Exchange(Request req, HttpResponse res) {
        this.request = req;
        this.response = res;
    }
}
