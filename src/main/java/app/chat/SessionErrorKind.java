/*
 * Fixed set of session error categories. Each constant carries one int, set at declaration and
 * exposed through messageRes, and no two constants share a value.
 */
package app.chat;

public enum SessionErrorKind {
    CONTENT_LIMIT(2131886872),
    NETWORK_UNAVAILABLE(2131887022),
    SERVICE_UNAVAILABLE(2131887026),
    SESSION_EXPIRED(2131887028),
    SESSION_NOT_FOUND(2131887029),
    NO_PERMISSION(2131887023),
    SESSION_BUSY(2131887027),
    ENVIRONMENT_SESSION_LIMIT_REACHED(2131887015),
    ENVIRONMENT_OFFLINE(2131887014),
    GENERIC(2131887017);

    public final int messageRes;

    SessionErrorKind(int i) {
        this.messageRes = i;
    }
}
