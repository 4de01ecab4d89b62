package app.tasks;

/**
 * R8's merged holder that app.network.NetworkUtil keeps as its cache lock (kind 1); no file reads a member of it,
 * so it holds only its kind.
 */
public final class TaskAction {
    public final int kind;

    public TaskAction(int kind) {
        this.kind = kind;
    }
}
