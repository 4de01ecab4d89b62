package app.cytalio;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Deferred;

/**
 * Pairs a session state with a sync state so both travel together.
 */
public final class StatePair {
    public final CompletableJob sessionState;
    public final Deferred syncState;

    public StatePair(CompletableJob sessionState, Deferred syncState) {
        this.sessionState = sessionState;
        this.syncState = syncState;
    }
}
