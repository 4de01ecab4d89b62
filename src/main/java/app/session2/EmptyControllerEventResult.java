/*
 * Singleton error for a controller event the server accepted without a result. Every instance
 * equals every other and shares one fixed hash code, and toString gives a bare type name rather
 * than the message.
 */
package app.session2;

public final class EmptyControllerEventResult extends MessageException {
    public static final EmptyControllerEventResult INSTANCE = new EmptyControllerEventResult("The server accepted the controller event but returned no result.");

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EmptyControllerEventResult)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -690925977;
    }

    @Override
    public String toString() {
        return "EmptyControllerEventResult";
    }

    public EmptyControllerEventResult(String message) {
        super(message);
    }
}
