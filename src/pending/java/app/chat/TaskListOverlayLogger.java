package app.chat;

import app.diagnostics.AppLogger;
import app.navigation.NavigationController;

/**
 * Logs whether the task list overlay is blocking when this effect runs.
 */
public final class TaskListOverlayLogger extends bc.i_2 implements jc.n_2 {
    public final NavigationController overlay;

    public TaskListOverlayLogger(NavigationController overlay, Zb.d_2 completion) {
        super(2, completion);
        this.overlay = overlay;
    }

    @Override // jc.n_2
    public final Object invoke(Object scopeArg, Object completionArg) {
        Bd.B_2 coroutineScope = (Bd.B_2) scopeArg;
        TaskListOverlayLogger logger = (TaskListOverlayLogger) k((Zb.d_2) completionArg, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        logger.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        return new TaskListOverlayLogger(this.overlay, completion);
    }

    @Override
    public final Object n(Object outcome) {
        V6.g_2.H(outcome);
        // Reads isBlocking at run time, not when the effect was created.
        String message = "task_list_overlay blocking=" + this.overlay.isBlocking();
        AppLogger.INSTANCE.infoState(message);
        return Vb.r_2.a;
    }
}
