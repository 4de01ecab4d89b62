/*
 * Continuation for SessionController.refreshComposerMetadata. It keeps the spilled session
 * controller and four long values across suspension, and on resume re-enters that method with
 * itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation3 extends ContinuationImpl {
    public SessionController L$0;
    public long J$0;
    public long J$1;
    public long J$2;
    public long J$3;
    public Object result;
    public int label;
    public final SessionController this$0;

    public FetchContinuation3(SessionController sessionController, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = sessionController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this continuation as resumed, so the callee can
        // continue from the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshComposerMetadata(this);
    }
}
