/*
 * Resume frame for the static AppUtils.awaitWithTimeout, holding only the label and the last
 * result.
 */
package app.cytalio;

import app.support.AppUtils;

public final class PagedResultContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;

    public PagedResultContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Sign bit set, then the static function is re-entered with this frame.
        return AppUtils.awaitWithTimeout(null, this);
    }
}
