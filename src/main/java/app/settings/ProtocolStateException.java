/*
 * IllegalStateException whose message is also kept in the public detail field.
 */
package app.settings;

public final class ProtocolStateException extends IllegalStateException {

    public final String detail;

    public ProtocolStateException(String detail) {
        super(detail);
        this.detail = detail;
    }
}
