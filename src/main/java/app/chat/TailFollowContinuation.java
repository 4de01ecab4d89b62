/*
 * Suspended frame for ConversationDetailScreen.tailFollowManual; it holds a MutableState and a
 * LazyListState across suspension.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.foundation.lazy.LazyListState;

public final class TailFollowContinuation extends ContinuationImpl {
    public MutableState state;
    public LazyListState lazyState;
    public Object value;
    public int label;

    public TailFollowContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Keeps the low bits and sets the sign bit; for example, label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return ConversationDetailScreen.tailFollowManual(null, false, null, null, null, null, this);
    }
}
