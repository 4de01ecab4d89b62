/*
 * Marks one publisher of navigation state with the generation it started from. Closing it checks
 * whether the owner's sequence has moved on since then and, if so, logs a stale-publisher event at
 * most once per ticket.
 */
package app.navigation;

import app.diagnostics.AppLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public final class StateTicket implements java.lang.AutoCloseable {
    public final app.navigation.NavigationState owner;
    public final long generation;
    public final AtomicBoolean closed;
    public final AtomicBoolean staleReported;
    public final AtomicBoolean pending;
    // A closed ticket that is still asked to publish logs it once (app.ui3.NavStateSyncCoroutine).
    public final AtomicBoolean closeLogged = new AtomicBoolean(false);

    public StateTicket(app.navigation.NavigationState owner, long generation) {
        this.owner = owner;
        this.generation = generation;
        closed = new AtomicBoolean(false);
        staleReported = new AtomicBoolean(false);
        pending = new AtomicBoolean(false);
    }

    public final void reportStale() {
        if (staleReported.compareAndSet(false, true)) {
            AppLogger.INSTANCE.infoNav("NAV_STATE_STALE_PUBLISHER");
        }
    }

    /**
     * Reports a stale publisher when the state has moved past this ticket's generation.
     */
    @java.lang.Override()
    public final void close() {
        boolean compareAndSet;
        // Only the closed flag is flipped under the owner's lock; a second close fails the
        // compare-and-set and reports nothing. E.g. a ticket with generation 3, closed while the
        // sequence is 5, logs.
        synchronized (owner.lock) {
            compareAndSet = closed.compareAndSet(false, true);
        }
        if (compareAndSet && owner.sequence.get() != generation) {
            reportStale();
        }
    }
}
