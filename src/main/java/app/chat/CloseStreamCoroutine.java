/*
 * Coroutine body that takes the input stream out of a shared reference, closes it if one was
 * there, and then cancels a cancellation signal. invoke builds a fresh copy through create, which
 * records the scope, and runs that copy's body once without suspending. The reference is shared
 * with whatever code stored the stream. Emptying it means this code closes a given stream at most
 * once.
 */
package app.chat;

import android.os.CancellationSignal;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CloseStreamCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final CancellationSignal signal;
    public final AtomicReference streamRef;

    public CloseStreamCoroutine(CancellationSignal signal, AtomicReference streamRef, Continuation continuation) {
        super(2, continuation);
        this.signal = signal;
        this.streamRef = streamRef;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        CloseStreamCoroutine coroutine = (CloseStreamCoroutine) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        CloseStreamCoroutine coroutine = new CloseStreamCoroutine(signal, streamRef, continuation);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        AtomicReference streamRef = this.streamRef;
        try {
            // getAndSet swaps in null atomically, so a second run, or a concurrent one, gets null
            // and skips the close.
            InputStream inputStream = (InputStream) streamRef.getAndSet(null);
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
        // Reached whether the reference was empty, the stream closed normally, or closing threw.
        signal.cancel();
        return Unit.INSTANCE;
    }
}
