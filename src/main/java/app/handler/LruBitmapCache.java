package app.handler;

/**
 * R8's merged class as the EVO SDK's log uses it: the error reporter whose reportLog() the log calls once for each
 * reported exception (app.common.EvoLog.recordException). No file shows what it sends: it counts the reports.
 */
public final class LruBitmapCache {
    public int reported;

    public void reportLog() {
        this.reported++;
    }
}
