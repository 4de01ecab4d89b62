/*
 * Frame for the static DetailPrefetchCache.runSuspendCatching, whose outcome is handed back as a
 * Result.
 */
package app.session3;

import app.ui.ValueBoxes;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public Object error;
    public int state;
    public final DetailPrefetchCache this$0;

    public RetryContinuation(DetailPrefetchCache detailPrefetchCoordinator, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = detailPrefetchCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.error = $result;
        this.state |= Integer.MIN_VALUE;
        // The suspended marker must pass through untouched so the caller keeps waiting. Any other
        // value is boxed by ValueBoxes.result, so the resumer receives a Result object.
        Object objRunSuspendCatching = DetailPrefetchCache.runSuspendCatching(this.this$0, null, this);
        return objRunSuspendCatching == CoroutineSingletons.COROUTINE_SUSPENDED ? objRunSuspendCatching : ValueBoxes.result(objRunSuspendCatching);
    }
}
