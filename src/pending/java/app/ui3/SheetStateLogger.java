package app.ui3;

import app.diagnostics.AppLogger;

/**
 * Coroutine body that logs the detail presentation change once per run.
 */
public final class SheetStateLogger extends bc.i_2 implements jc.n_2 {
    public final O0.a0_2 leftState;
    public final O0.a0_2 rightState;

    public SheetStateLogger(O0.a0_2 mutableState, O0.a0_2 mutableState2, Zb.d_2 continuation) {
        super(2, continuation);
        this.leftState = mutableState;
        this.rightState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 coroutineScope = (Bd.B_2) obj;
        SheetStateLogger continuation = (SheetStateLogger) k((Zb.d_2) obj2, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        continuation.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new SheetStateLogger(leftState, rightState, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        // The sheet check runs first, so when both states hold only the closing event is logged.
        // When neither holds, nothing is logged.
        if (HomeScreenComposables.isSheetExpanded(leftState)) {
            AppLogger.instance.infoNav("qbot_task_detail event=closing presentation=sheet");
        } else if (HomeScreenComposables.isScrimVisible(rightState)) {
            AppLogger.instance.infoNav("qbot_task_detail event=expanded presentation=fullscreen");
        }
        return Vb.r_2.a;
    }
}
