package app.cytalio;

import kotlinx.coroutines.CompletableJob;

/**
 * Pairs a session state with a sync state so both travel together.
 */
public final class StatePair {
    public final CompletableJob sessionState;
    public final Bd.J_2 syncState;

    public StatePair(CompletableJob sessionState, Bd.J_2 syncState) {
        this.sessionState = sessionState;
        this.syncState = syncState;
    }
}
