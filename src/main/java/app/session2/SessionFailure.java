package app.session2;

/**
 * Base for session failures that stores its message in a field and returns it from a final
 * getMessage.
 */
public abstract class SessionFailure extends Exception {
    public final String message;

    public SessionFailure(String str) {
        super(str);
        this.message = str;
    }

    @Override
    public final String getMessage() {
        // Subclasses cannot override this getter.
        return this.message;
    }
}
