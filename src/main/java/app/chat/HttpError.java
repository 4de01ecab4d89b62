/*
 * Value type for one HTTP status code, implementing EmptyMarker. equals and hashCode look only at
 * the code, so two instances holding 404 are equal. toString passes the code, a Http(statusCode=
 * prefix and a closing parenthesis to TextUtils2.joinWithInt.
 */
package app.chat;

import app.startup2.TextUtils2;

public final class HttpError implements EmptyMarker {
    public final int statusCode;

    public HttpError(int i) {
        this.statusCode = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof HttpError) && this.statusCode == ((HttpError) obj).statusCode;
    }

    public final int hashCode() {
        return Integer.hashCode(this.statusCode);
    }

    public final String toString() {
        return TextUtils2.INSTANCE.joinWithInt(this.statusCode, "Http(statusCode=", ")");
    }
}
