package app.feedback;


/**
 * Signals an HTTP failure by its status code. Equality and hashing use only statusCode, so two
 * instances with the same code compare equal whatever their stack traces.
 */
public final class HttpErrorException extends FeedbackApiException {
    public final int statusCode;

    public HttpErrorException(int statusCode) {
        super("HTTP error " + statusCode);
        this.statusCode = statusCode;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof HttpErrorException) && this.statusCode == ((HttpErrorException) obj).statusCode);
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.statusCode);
    }

    @Override
    public final String toString() {
        return "HttpError(statusCode=" + this.statusCode + ")";
    }
}
