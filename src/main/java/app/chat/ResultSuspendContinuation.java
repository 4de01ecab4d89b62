/*
 * Holds the state of a suspended TurnCopyJob2.processRequest call; invokeSuspend stores the
 * resumed result, sets the sign bit of state and re-enters processRequest with null arguments.
 */
package app.chat;

import app.ui.ValueBoxes;
import app.account.SecondaryApi;
import app.model.VmResourceRequest;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultSuspendContinuation extends ContinuationImpl {

    public Object holder;
    public SecondaryApi progressSink;
    public VmResourceRequest sourceRecord;
    public kotlinx.coroutines.sync.Semaphore sourceRequest;
    public Object result;
    public int state;

    public ResultSuspendContinuation(final Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        result = object;
        state |= Integer.MIN_VALUE;
        final Object access$processRequest = TurnCopyJob2.processRequest(null, null, null, null, this);
        // A renewed suspension is passed up unchanged; any other value is wrapped with
        // ValueBoxes.result, so the caller receives the boxed form.
        if (access$processRequest == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return access$processRequest;
        }
        return ValueBoxes.result(access$processRequest);
    }
}
