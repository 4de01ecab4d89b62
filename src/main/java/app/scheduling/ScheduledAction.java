package app.scheduling;

/**
 * R8's merged holder that app.network.NetworkUtil keeps as its scheduler (kind 4); no file reads a member of it,
 * so it holds only its kind.
 */
public final class ScheduledAction {
    public final int kind;

    public ScheduledAction(int kind) {
        this.kind = kind;
    }
}
