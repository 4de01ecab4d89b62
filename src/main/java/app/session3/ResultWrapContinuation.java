/*
 * Saved state for a suspended runCatchingSuspend call. invokeSuspend records the resume value,
 * flags the state and calls runCatchingSuspend with this continuation, passing a suspension marker
 * straight up and boxing any other result through ValueBoxes.result.
 */
package app.session3;

import app.ui.ValueBoxes;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.util.RunCatchingSuspendKt;
import kotlin.jvm.functions.Function1;

public final class ResultWrapContinuation extends ContinuationImpl {

    public Object input;
    public int state;

    public ResultWrapContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public Object invokeSuspend(Object input) {
        this.input = input;
        // the sign bit marks a resumed call
        state |= Integer.MIN_VALUE;
        Object result = RunCatchingSuspendKt.runCatchingSuspend((Function1) null, this);
        // The marker must reach the caller unchanged so the coroutine machinery treats the call as
        // suspended.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return ValueBoxes.result(result);
    }
}
