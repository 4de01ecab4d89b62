package app.notification;

/**
 * An entry-point marker that app.startup2.ScopedHolder, the scoped component holder, implements; it declares no
 * member of its own (no file calls one).
 */
public interface QrMatrix {
}
