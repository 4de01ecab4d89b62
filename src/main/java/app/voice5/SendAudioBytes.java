/*
 * Coroutine body that hands one captured byte array to the session's delayer function. invoke
 * creates a fresh copy bound to the caller's continuation and runs it, returning whatever the
 * delayer returns.
 */
package app.voice5;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SendAudioBytes extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VoiceprintSession session;
    public final byte[] bytes;

    public SendAudioBytes(VoiceprintSession session, byte[] bytes, Continuation continuation) {
        super(2, continuation);
        this.session = session;
        this.bytes = bytes;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // The scope is only passed to create, which ignores it. The new instance starts with Unit
        // as its resume value.
        return ((SendAudioBytes) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendAudioBytes(this.session, this.bytes, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Rethrows an earlier failure first, so the delayer gets the bytes only on a normal start.
        return this.session.delayer.invoke(this.bytes);
    }
}
