/*
 * Keeps the suspended state of AppHelpers.checkAccessPolicy between resumptions: the saved
 * ObjectRef and TaskFunction, the last resume value and the step label. On resume, invokeSuspend
 * records the value and calls checkAccessPolicy again with itself as the continuation.
 */
package app.notification;

import app.network.AppHelpers;
import app.session.TaskFunction;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * <p>Continuation for checkAccessPolicy.</p>
 * 
 */
public final class AccessPolicyContinuation extends ContinuationImpl {
    public ObjectRef savedContinuation;
    public TaskFunction task;
    public Object value;
    public int label;

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // Setting the sign bit marks this call as a resume of this frame rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return AppHelpers.checkAccessPolicy(null, null, null, this);
    }

    public AccessPolicyContinuation(Continuation continuation) {
        super(continuation);
    }
}
