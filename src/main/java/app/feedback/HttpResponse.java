/*
 * An immutable value that holds a status code, a body string and a header map. equals, hashCode
 * and toString all cover the three fields.
 */
package app.feedback;

import java.util.Map;

public final class HttpResponse {
    public final int code;
    public final Object headers;
    public final String body;

    public HttpResponse(Map headers, int code, String body) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HttpResponse) {
                HttpResponse that = (HttpResponse) other;
                // Body and headers must not be null on this instance, because a null one makes
                // equals throw NullPointerException.
                if (this.code == that.code && this.body.equals(that.body) && this.headers.equals(that.headers)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is (code*31 + body hash)*31 + headers hash. For example, code 200 with an empty
        // body and an empty map gives (200*31 + 0)*31 + 0 = 192200.
        int result = (Integer.hashCode(this.code) * 31 + this.body.hashCode()) * 31;
        return this.headers.hashCode() + result;
    }

    @Override
    public String toString() {
        return new StringBuilder("HttpResponse(code=").append(this.code).append(", body=").append(this.body).append(", headers=")
                .append(this.headers).append(")").toString();
    }
}
