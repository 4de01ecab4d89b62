/*
 * Holds the view model, scope item and send request of a suspended ChatViewModel.runSend call;
 * invokeSuspend stores the resumed result, sets the sign bit of state and re-enters runSend with
 * null and false arguments plus this continuation.
 */
package app.chat;

import app.model.SessionScope;
import app.session3.SendRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DismissContinuation extends ContinuationImpl {

    public ChatViewModel model;
    public SessionScope item;
    public SendRequest scope;
    public Object result;
    public int state;
    public final ChatViewModel viewModel;

    public DismissContinuation(final ChatViewModel viewModel, final ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        result = object;
        state |= Integer.MIN_VALUE;
        return ChatViewModel.runSend(viewModel, null, null, false, this);
    }
}
