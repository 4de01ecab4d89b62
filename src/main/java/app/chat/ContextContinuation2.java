/*
 * Suspension state for Launchers.resolveComposeContext, with slots for a Context, a String, a
 * Function3 and three other values.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import android.content.Context;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function3;

public final class ContextContinuation2 extends ContinuationImpl {
    public Context L$0;
    public Object L$1;
    public String L$2;
    public Object L$3;
    public Object L$4;
    public Function3 L$5;
    public Object result;
    public int label;

    public ContextContinuation2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Saves the resumed value, sets the sign bit of label and re-enters resolveComposeContext
        // with this object as its continuation.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return Launchers.resolveComposeContext(null, null, null, null, null, null, null, this);
    }
}
