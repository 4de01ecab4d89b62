package network.handler;

/**
 * A monitor object to synchronize on (app.metrics.SharedLimiter holds the shared one, kind 1;
 * app.editor.ActionHolder makes its own, kind 2).
 */
public final class Lock {
    public final int kind;
    public final Object lock = new Object();

    public Lock(int kind) {
        this.kind = kind;
    }
}
