/*
 * An abstract checked exception whose three constructors pass a message, a cause, or both directly
 * to Exception.
 */
package app.feedback;

public abstract class FeedbackApiException extends java.lang.Exception {

    public FeedbackApiException(String message) {
        super(message);
    }

    public FeedbackApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public FeedbackApiException(Throwable cause) {
        super(cause);
    }
}
