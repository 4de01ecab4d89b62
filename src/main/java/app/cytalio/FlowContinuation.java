/*
 * Resumption frame for QbotConnectorViewModel.checkAccountActive. On resume it stores the incoming
 * value in result, sets the top bit of label, and calls checkAccountActive again with itself as
 * the continuation.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowContinuation extends ContinuationImpl {
    public Object result;
    public final QbotConnectorViewModel owner;
    public int label;

    public FlowContinuation(QbotConnectorViewModel viewModel, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes: a label of 2 becomes 2 | Integer.MIN_VALUE, which is
        // -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.owner.checkAccountActive(null, 0, null, null, this);
    }
}
