/*
 * Compose lambda that renders HomeScreenComposablesKt.TaskSheetOverlay with arguments captured at
 * construction, taking only the Composer from its own call.
 */
package app.ui3;

import app.cytalio.QbotHalfScreenTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class StateCallback implements Function2 {
    public final boolean $visible;
    public final boolean animated;
    public final boolean expanded;
    public final int limit;
    public final Function0 onDismiss;
    public final ComposableLambdaImpl config;
    public final int flags;
    public final QbotHalfScreenTracker palette;

    /**
     * The constructor order matches TaskSheetOverlay's leading arguments, with expanded coming
     * before visible.
     */
    public StateCallback(boolean expanded, boolean visible, Function0 onDismiss, boolean animated, QbotHalfScreenTracker palette, ComposableLambdaImpl config, int flags, int limit) {
        this.expanded = expanded;
        this.$visible = visible;
        this.onDismiss = onDismiss;
        this.animated = animated;
        this.palette = palette;
        this.config = config;
        this.flags = flags;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // The stored flags are ORed with 1 and passed through updateChangedFlags. limit is passed
        // unchanged as the last argument, and the second invoke argument is never read.
        HomeScreenComposablesKt.TaskSheetOverlay(this.expanded, this.$visible, this.onDismiss, this.animated, this.palette, (Function2) this.config, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.limit);
        return Unit.INSTANCE;
    }
}
