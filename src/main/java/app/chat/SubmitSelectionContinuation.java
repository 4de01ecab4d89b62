/*
 * Keeps suspended state for SessionViewModel.submitSelection. On resume, it stores the result and
 * calls submitSelection again with null arguments and this object.
 */
package app.chat;

import app.chat.ui.AuthCallback;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SubmitSelectionContinuation extends ContinuationImpl {
    public final SessionViewModel viewModel;
    public AuthCallback callback;
    public SessionViewModel session;
    public Object result;
    public int label;

    public SubmitSelectionContinuation(SessionViewModel sessionViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = sessionViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit in label before re-entry and leaves the low bits intact.
        this.label |= Integer.MIN_VALUE;
        return viewModel.submitSelection(null, null, this);
    }
}
