/*
 * Frame for the static QbotChatKt.scrollToLatest that keeps a MutableIntState across suspension;
 * on resume it stores the result, sets the sign bit in stateFlags and calls scrollToLatest with
 * null, null, false and itself.
 */
package app.cytalio;

import androidx.compose.runtime.MutableIntState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScrollToLatestContinuation extends ContinuationImpl {
    public MutableIntState progress;
    public int stateFlags;
    public Object result;

    public ScrollToLatestContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return QbotChatKt.scrollToLatest(null, null, false, this);
    }
}
