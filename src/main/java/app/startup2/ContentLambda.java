/*
 * Composable content that wraps RootContent, built from the activity and startTime, in
 * ThemeSetup.ThemedContent, with the dark flag read from enabledState.
 */
package app.startup2;

import app.ui.ThemeSetup;
import com.alnevio.mobile.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ContentLambda implements Function2<Object, Object, Object> {
    public final State enabledState;
    public final MainActivity activity;
    public final long startTime;

    public ContentLambda(MutableState enabledState, MainActivity activity, long startTime) {
        this.enabledState = enabledState;
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composable = (Composer) composer;
        // When the low two bits of changed are 2 and the composer is skipping, nothing is
        // recomposed and the whole group is skipped.
        boolean isSkippable = (((Number) changed).intValue() & 3) == 2 && composable.getSkipping();
        if (isSkippable) {
            composable.skipToGroupEnd();
        } else {
            // Reading the state during composition makes a later change to it recompose this
            // content; a null or non-Boolean value throws here.
            boolean darkTheme = (Boolean) enabledState.getValue();
            long appEntryTime = startTime;
            MainActivity appContext = activity;
            ThemeSetup.ThemedContent(darkTheme, false, false,
                    ComposableLambdaKt.rememberComposableLambda(2108404320, true, new RootContent(appContext, appEntryTime, 0), composable, 54),
                    composable, 3120, 4);
        }
        return Unit.INSTANCE;
    }
}
