/*
 * Continuation for DeviceScreens.loadWithFallback that holds the spilled reference, iterator,
 * callback, page and int values across suspension. On resume it records the result, marks the
 * label and calls loadWithFallback again with null arguments, continuing from the saved state.
 */
package app.chat;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class LoadPagesContinuation extends ContinuationImpl {
    public ConversationBodyReference L$0;
    public Iterator L$1;
    public Function1 L$2;
    public app.model.ConversationMessagePage L$3;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;
    public Object result;
    public int label;

    public LoadPagesContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return DeviceScreens.loadWithFallback(null, null, this);
    }
}
