/*
 * Three-argument callback that writes one debug web-view log line after cached snapshots are
 * evicted, giving how many were evicted, the bytes freed, the bytes still cached, and the byte
 * budget fixed at construction.
 */
package app.chat;

import app.diagnostics.AppLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class MermaidSnapshotEvictionLogger implements Function3<Object, Object, Object, Object> {

    public final long budgetBytes;

    public MermaidSnapshotEvictionLogger(long budgetBytes) {
        this.budgetBytes = budgetBytes;
    }

    @Override
    public final Object invoke(Object evicted, Object freed, Object cached) {
        // Arguments must be an Integer and then two Longs, in that order; another type throws
        // ClassCastException and null fails on unboxing.
        int evictedCount = ((Integer) evicted).intValue();
        long freedBytes = (long) ((Long) freed);
        long cachedBytes = (long) ((Long) cached);
        StringBuilder builder = new StringBuilder("mermaid_snapshot_evicted evictedCount=");
        builder.append(evictedCount);
        builder.append(" freedBytes=");
        builder.append(freedBytes);
        builder.append(" cachedBytes=");
        builder.append(cachedBytes);
        builder.append(" budgetBytes=");
        String message = builder.append(this.budgetBytes).toString();
        AppLogger.INSTANCE.debugWebView(message);
        return Unit.INSTANCE;
    }
}
