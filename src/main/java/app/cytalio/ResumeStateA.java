/*
 * Holds the state of a suspended scrollToItem call: list state, tag, callback and count fields
 * beside result and label. Resuming records the result, sets label's sign bit and calls
 * scrollToItem again with null, zero, null, null and this object.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import androidx.compose.foundation.lazy.LazyListState;

public final class ResumeStateA extends ContinuationImpl {
    public LazyListState session;
    public String tag;
    public Function0 callback;
    public int count;
    public Object result;
    public int label;

    public ResumeStateA(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return QbotChatKt.scrollToItem(null, 0, null, null, this);
    }
}
