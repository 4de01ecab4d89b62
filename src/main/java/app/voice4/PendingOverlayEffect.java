/*
 * Coroutine body that logs the pending interaction overlay flag and then reports it through
 * onChange as a Boolean. invoke creates a fresh copy on the given continuation, runs it straight
 * away and returns Unit, since the body never suspends.
 */
package app.voice4;

import app.diagnostics.AppLogger;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PendingOverlayEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean active;
    public final Function1 onChange;

    public PendingOverlayEffect(Continuation continuation, Function1 valueCallback2, boolean active) {
        super(2, continuation);
        this.active = active;
        this.onChange = valueCallback2;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        PendingOverlayEffect effect = (PendingOverlayEffect) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Arguments follow the constructor order of continuation, callback and flag, which differs
        // from the field order.
        return new PendingOverlayEffect(continuation, this.onChange, this.active);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Logging comes before the callback, so the log records the flag even if onChange throws.
        AppLogger.INSTANCE.infoVoice("realtime_voice_pending_interaction_overlay active=" + this.active);
        this.onChange.invoke(Boolean.valueOf(this.active));
        return Unit.INSTANCE;
    }
}
