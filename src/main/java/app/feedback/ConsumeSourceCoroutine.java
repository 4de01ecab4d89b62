/*
 * Runs as a two-argument suspend lambda that reads a body from an okio BufferedSource through
 * ErrorBodyReaderKt.readBody.
 */
package app.feedback;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import okio.BufferedSource;

public final class ConsumeSourceCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object source;

    public ConsumeSourceCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance bound to the given source and runs it at once.
        return ((ConsumeSourceCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ConsumeSourceCoroutine consumeSourceCoroutine = new ConsumeSourceCoroutine(2, continuation);
        // The first lambda argument becomes the source, and the new instance owns it.
        consumeSourceCoroutine.source = obj;
        return consumeSourceCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resumption is rethrown here before the source is touched.
        ResultKt.throwOnFailure(obj);
        // The source must be an BufferedSource, or a ClassCastException is thrown.
        return ErrorBodyReaderKt.readBody((BufferedSource) this.source);
    }
}
