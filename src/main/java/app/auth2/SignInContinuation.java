/*
 * Continuation object that stores the resumed result and re-enters QbotSupport.awaitStableFlag
 * with itself.
 */
package app.auth2;

import app.camera.tasks.QbotSupport;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SignInContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this entry as a resumption to the suspend function
        // it re-enters.
        this.label |= Integer.MIN_VALUE;
        return QbotSupport.awaitStableFlag(null, null, null, null, this);
    }

    public SignInContinuation(Continuation continuation) {
        super(continuation);
    }
}
