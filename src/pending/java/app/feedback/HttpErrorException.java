package app.feedback;

import app.core2.HashCombiner;
import app.startup2.TextUtils2;

/**
 * API failure carrying the HTTP status; equality depends only on statusCode.
 */
public final class HttpErrorException extends FeedbackApiException {
    public final int statusCode;

    public HttpErrorException(int statusCode) {
        super(HashCombiner.withPrefix(statusCode, "HTTP error "));
        this.statusCode = statusCode;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two instances with the same code are equal, regardless of message or stack trace.
        return this == obj || ((obj instanceof HttpErrorException) && this.statusCode == ((HttpErrorException) obj).statusCode);
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.statusCode);
    }

    @Override
    public final String toString() {
        return TextUtils2.joinWithInt(this.statusCode, "HttpError(statusCode=", ")");
    }
}
