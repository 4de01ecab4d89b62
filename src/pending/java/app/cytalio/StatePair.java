package app.cytalio;

/**
 * Pairs a session state with a sync state so both travel together.
 */
public final class StatePair {
    public final Bd.C0_2 sessionState;
    public final Bd.J_2 syncState;

    public StatePair(Bd.C0_2 sessionState, Bd.J_2 syncState) {
        this.sessionState = sessionState;
        this.syncState = syncState;
    }
}
