/*
 * Suspended state of SessionStatusViewModel.refreshSession, with slots for an owner, a state
 * object, the resumed result and the label. On resume it records the result, sets the label's sign
 * bit and re-enters refreshSession with itself.
 */
package app.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadStateContinuation extends ContinuationImpl {

    public SessionStatusViewModel owner;
    public Object state;
    public Object result;
    public int label;

    public final SessionStatusViewModel owner2;

    public LoadStateContinuation(SessionStatusViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner2 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | 0x80000000;
        SessionStatusViewModel viewModel = this.owner2;
        return viewModel.refreshSession(null, null, this);
    }
}
