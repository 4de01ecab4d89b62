/*
 * Frame for WindowPositioner.awaitReady that keeps only the owner, the awaited value and its
 * resume label.
 */
package app.session3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SimpleContinuation extends ContinuationImpl {
    public WindowPositioner owner;
    public Object folder;
    public int feature;
    public final WindowPositioner this$0;

    public SimpleContinuation(WindowPositioner attachmentCoordinator, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = attachmentCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.folder = $result;
        // Here feature plays the role of the label: its sign bit marks a resume before awaitReady
        // is re-entered.
        this.feature |= Integer.MIN_VALUE;
        return this.this$0.awaitReady(this);
    }
}
