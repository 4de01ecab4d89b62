/*
 * Continuation for SessionViewModel.loadSession. On resume it records the result and re-enters
 * loadSession with itself, so the call continues from the stored label and owner.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepContinuation3 extends ContinuationImpl {
    public SessionViewModel owner;
    public Object result;
    public int label;
    public final SessionViewModel viewModel;

    public StepContinuation3(SessionViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the continuation as resumed before re-entering the suspend function.
        label |= 0x80000000;
        return viewModel.loadSession(this);
    }
}
