/*
 * Four error kinds; each constant stores the int given in its declaration as messageRes.
 */
package app.settings;

public enum ErrorKind {
    NETWORK_UNAVAILABLE(2131887022),
    SERVICE_UNAVAILABLE(2131887026),
    SESSION_EXPIRED(2131887028),
    GENERIC(2131887017);

    public final int messageRes;

    private ErrorKind(int messageRes) {
        this.messageRes = messageRes;
    }
}
