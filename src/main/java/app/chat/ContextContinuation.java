/*
 * Holds values of a suspended ComposeRenderers.renderRoute call across suspension; invokeSuspend
 * stores the resumed result, sets the sign bit of state and calls renderRoute again with six null
 * arguments and this continuation.
 */
package app.chat;

import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextContinuation extends ContinuationImpl {

    public Context appContext;
    public Object first;
    public Object second;
    public Object third;
    public String routeName;
    public Object result;
    public int state;

    public ContextContinuation(final Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        result = object;
        state |= Integer.MIN_VALUE;
        return ComposeRenderers.renderRoute(null, null, null, null, null, null, this);
    }
}
