/*
 * A base checked error that stores its own message and cause and returns them from getMessage and
 * getCause. Both methods are final, so subclasses cannot override them.
 */
package app.feedback;

public abstract class FeedbackApiError extends Exception {
  public final String message;
  public final Throwable cause;

    public FeedbackApiError(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }
}
