/*
 * Captures all arguments of ChatHelpers.EnvironmentSheet and replays that call with the Composer
 * passed to invoke, returning Unit. The arguments are a session product, a remote environment, an
 * item list, a streaming flag, a result holder and six callbacks.
 */
package app.chat;

import app.diagnostics.ResultHolder;
import app.model.RemoteEnvironment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import java.util.ArrayList;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ModelApplyLambda implements Function2 {
    public final TaskProduct session;
    public final RemoteEnvironment options;
    public final ArrayList items;
    public final boolean isStreaming;
    public final ResultHolder state;
    public final Function0 onStart;
    public final Function0 onFinish;
    public final Function0 onError;
    public final Function1 onCancel;
    public final Function1 onRetry;
    public final Function1 onDone;

    /**
     * changedBits is not stored; invoke passes a fixed value through updateChangedFlags instead.
     */
    public ModelApplyLambda(TaskProduct session, RemoteEnvironment options, ArrayList items, boolean isStreaming, ResultHolder state, Function0 onStart, Function0 onFinish, Function0 onError, Function1 onCancel, Function1 onRetry, Function1 onDone, int changedBits) {
        this.session = session;
        this.options = options;
        // Stored by reference, so later changes to the list by its owner show up on the next
        // replay.
        this.items = items;
        this.isStreaming = isStreaming;
        this.state = state;
        this.onStart = onStart;
        this.onFinish = onFinish;
        this.onError = onError;
        this.onCancel = onCancel;
        this.onRetry = onRetry;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer $composer = (Composer)o;
        // Order must match EnvironmentSheet: three Function0 callbacks, then three Function1
        // callbacks. Because each group shares a type, a swap within a group would still compile.
        ChatHelpers.EnvironmentSheet(this.session, this.options, this.items, this.isStreaming, this.state, this.onStart, this.onFinish, this.onError, this.onCancel, this.onRetry, this.onDone, $composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
