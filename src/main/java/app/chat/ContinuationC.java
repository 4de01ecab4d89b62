/*
 * A Kotlin continuation for the suspending loadAndDeliver function.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class ContinuationC extends ContinuationImpl {
    public Function1 callback;
    public Object value;
    public int flags;

    public ContinuationC(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Setting the sign bit tells loadAndDeliver it is being resumed. It then reads its saved
        // state from this object instead of from the null arguments.
        this.flags |= Integer.MIN_VALUE;
        return ChatMessageUtilsKt.loadAndDeliver(null, null, this);
    }
}
