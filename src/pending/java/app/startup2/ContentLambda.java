package app.startup2;

import O0.a0_2;
import O0.b1_2;
import app.ui.ThemeSetup;
import com.alnevio.mobile.MainActivity;

public final class ContentLambda implements jc.n_2 {
    public final b1_2 enabledState;
    public final MainActivity activity;
    public final long startTime;

    public ContentLambda(a0_2 enabledState, MainActivity activity, long startTime) {
        this.enabledState = enabledState;
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        O0.p_2 composable = (O0.p_2) composer;
        boolean isSkippable = (((Number) changed).intValue() & 3) == 2 && composable.E();
        if (isSkippable) {
            composable.Y();
        } else {
            // The value is unboxed on each run, so a null value would throw NullPointerException.
            boolean darkTheme = (Boolean) enabledState.getValue();
            // These values are copied into locals, and RootContent receives the start time
            // captured at construction.
            long appEntryTime = startTime;
            MainActivity appContext = activity;
            ThemeSetup.ThemedContent(darkTheme, false, false,
                    W0.e_2.e(2108404320, composable, new RootContent(appContext, appEntryTime, 0)),
                    composable, 3120, 4);
        }
        return Vb.r_2.a;
    }
}
