package app.chat.ui;

/**
 * The handle app.ui3.ScopedTask (kind 0) releases once it has removed its dismiss listener: closing it frees what it
 * holds. Written from that one caller; close throws nothing.
 */
public interface ServiceHandle extends AutoCloseable {
    @Override
    void close();
}
