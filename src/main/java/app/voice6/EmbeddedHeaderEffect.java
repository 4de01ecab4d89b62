/*
 * Coroutine body that writes one voice log line when the header runs in text mode, and does
 * nothing otherwise. invoke builds a fresh copy through create, carrying the captured flag, and
 * runs it with Unit; invokeSuspend never suspends, so the whole effect completes in one step.
 */
package app.voice6;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EmbeddedHeaderEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean textMode;

    public EmbeddedHeaderEffect(boolean textMode, Continuation continuation) {
        super(2, continuation);
        this.textMode = textMode;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((EmbeddedHeaderEffect) this.create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new EmbeddedHeaderEffect(this.textMode, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // Rethrows if the resumed result is a failure; on success the argument plays no further
        // part.
        ResultKt.throwOnFailure(object);
        if (this.textMode) {
            AppLogger.INSTANCE.infoVoice("voice_embedded_header mode=text owner=voice");
        }
        return Unit.INSTANCE;
    }
}
