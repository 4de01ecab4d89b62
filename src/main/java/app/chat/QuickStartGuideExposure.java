/*
 * Reports a single exposure event for a quick start guide item. When enabled, with the flag state
 * true and the item not yet marked as exposed, it marks the item and sends
 * "quick_start_guide_exposed" with the source, guide id and position to the analytics sink. The
 * exposed state is shared with the caller, so it prevents a repeat report across runs and
 * recompositions.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class QuickStartGuideExposure extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean enabled;
    public final MutableState flagState;
    public final MutableState exposedState;
    public final Function4 analytics;
    public final QuickStartGuideItem source;
    public final String guideId;
    public final int position;

    public QuickStartGuideExposure(boolean enabled, MutableState flagState, MutableState exposedState, Function4 analytics, QuickStartGuideItem source, String id, int position, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.flagState = flagState;
        this.exposedState = exposedState;
        this.analytics = analytics;
        this.source = source;
        this.guideId = id;
        this.position = position;
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        // Each invoke builds a fresh copy on the given continuation and runs it once, with no
        // suspension.
        return ((QuickStartGuideExposure)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new QuickStartGuideExposure(this.enabled, this.flagState, this.exposedState, this.analytics, this.source, this.guideId, this.position, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed result before reading any state.
        ResultKt.throwOnFailure(result);
        if (this.enabled) {
            boolean isEnabled = ((Boolean)this.flagState.getValue()).booleanValue();
            if (isEnabled) {
                MutableState exposed = this.exposedState;
                // If the item is already exposed, nothing is sent again.
                if (!((Boolean)exposed.getValue()).booleanValue()) {
                    Function4 sink = this.analytics;
                    // The exposed mark is set only when a sink exists. Without a sink the item
                    // stays unmarked, so a later run that has a sink can still report it.
                    if (sink != null) {
                        // The mark is set before the sink is called, so an exception thrown by the
                        // sink does not lead to a second report on the next run.
                        exposed.setValue(Boolean.TRUE);
                        Integer pos = new Integer(this.position);
                        sink.invoke("quick_start_guide_exposed", this.source, this.guideId, pos);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
