package app.session2;

/**
 * Exception base class whose message comes only from the constructor, because getMessage is final
 * and returns the stored string.
 */
public abstract class MessageException extends Exception {
    public static final int DEFAULT_VALUE = 0;
    public final String message;

    public MessageException(String message) {
        super(message);
        this.message = message;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }
}
