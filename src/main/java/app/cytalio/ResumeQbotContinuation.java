/*
 * Resumption frame for a suspended QbotSupport.retryWithBackoff call. It keeps a callback and an
 * int counter across the suspension and re-enters the retry method when resumed.
 */
package app.cytalio;

import kotlin.jvm.functions.Function1;
import app.camera.tasks.QbotSupport;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeQbotContinuation extends ContinuationImpl {
    public Function1 callback;
    public int flags;
    public int result;
    public Object write;

    public ResumeQbotContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.write = obj;
        this.flags |= Integer.MIN_VALUE;
        // The sign bit of flags marks this as a resumption. The first argument is null, so the
        // callback must come from the saved field.
        return QbotSupport.retryWithBackoff(null, this);
    }
}
