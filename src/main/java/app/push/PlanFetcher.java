package app.push;

/**
 * R8's merged holder of one object: {@code target} is what its kind holds (kind 11: the UT analytics SDK's shared
 * TaskExecutor, set by app.ui.qbot.UtExecutorHolder; other files read it as a job service). Its callers use only
 * the constructor and the field.
 */
public final class PlanFetcher {
    public final int kind;
    public final boolean flag;
    public Object target;

    public PlanFetcher(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
