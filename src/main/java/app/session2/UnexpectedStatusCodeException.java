package app.session2;

import app.startup2.TextUtils2;

/**
 * Exception for an HTTP status code the client does not handle. The message is built from the code
 * through TextUtils2.joinWithInt.
 */
public final class UnexpectedStatusCodeException extends MessageException {
    public final int statusCode;

    public UnexpectedStatusCodeException(int i) {
        super(TextUtils2.INSTANCE.joinWithInt(i, "The server returned an unexpected status code: ", "."));
        this.statusCode = i;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // Equality depends only on statusCode, so two instances with the same code are equal even
        // with different stack traces.
        return (other instanceof UnexpectedStatusCodeException) && this.statusCode == ((UnexpectedStatusCodeException) other).statusCode;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.statusCode);
    }

    @Override
    public final String toString() {
        // This replaces Throwable's default toString, so logs show only the code and not the
        // message.
        return TextUtils2.INSTANCE.joinWithInt(this.statusCode, "UnexpectedStatusCode(code=", ")");
    }
}
