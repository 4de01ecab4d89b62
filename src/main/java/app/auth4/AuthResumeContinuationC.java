/*
 * Holds the suspended state of a SuspendDispatcher call: the value a resume delivers goes into
 * result, and control re-enters the owner's invokeSuspend with this object as its continuation.
 */
package app.auth4;

import app.coroutine.SuspendDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AuthResumeContinuationC extends ContinuationImpl {
    public int label;
    public final SuspendDispatcher owner;
    public Object result;

    public AuthResumeContinuationC(SuspendDispatcher suspendDispatcher, Continuation continuation) {
        super(continuation);
        this.owner = suspendDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit leaves the state number in the low bits and, under the Kotlin
        // coroutine convention, marks this call as a resumption rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return this.owner.invokeSuspend(null, this);
    }
}
