/*
 * Suspended state of SessionStatusViewModel.hasQuota, holding the resumed result and the label. On
 * resume it sets the label's sign bit, which is Integer.MIN_VALUE, and calls hasQuota with itself.
 */
package app.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StatePollContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final SessionStatusViewModel viewModel;

    public StatePollContinuation(SessionStatusViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object collectSnapshot = this.viewModel.hasQuota(null, null, this);
        return collectSnapshot;
    }
}
