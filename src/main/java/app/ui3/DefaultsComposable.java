/*
 * Stores eight arguments and replays them into HomeScreenComposablesKt.TaskSheet each time Compose
 * calls invoke with a Composer. The integer argument is unboxed but not used. A fixed flag value
 * passed through updateChangedFlags goes to TaskSheet instead, so the replay does not depend on
 * the caller's changed flags.
 */
package app.ui3;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Holds the arguments for HomeScreenComposablesKt.TaskSheet so it can be replayed as a composable lambda.
 */
public final class DefaultsComposable implements Function2 {
    public final boolean sync;
    public final boolean wifiOnly;
    public final boolean darkMode;
    public final Function0 onChange;
    public final SheetMetrics limits;
    public final Function2 first;
    public final Function2 second;
    public final boolean compact;

    public DefaultsComposable(boolean z, boolean z2, boolean z3, Function0 actionCallback, SheetMetrics initContinuation, Function2 contentSlot, Function2 contentSlot2, boolean z4, int i) {
        ComposableLambdaImpl contentSlot3 = KeyValueStore.defaultContent;
        this.sync = z;
        this.wifiOnly = z2;
        this.darkMode = z3;
        this.onChange = actionCallback;
        this.limits = initContinuation;
        this.first = contentSlot;
        this.second = contentSlot2;
        this.compact = z4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposableLambdaImpl contentSlot = KeyValueStore.defaultContent;
        ((Integer) obj2).intValue();
        // Arguments are passed in the same order as the fields are declared, so reordering the
        // fields or constructor parameters must keep this call aligned with TaskSheet's signature.
        HomeScreenComposablesKt.TaskSheet(this.sync, this.wifiOnly, this.darkMode, this.onChange, this.limits, this.first, this.second, this.compact, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(14355457));
        return Unit.INSTANCE;
    }
}
