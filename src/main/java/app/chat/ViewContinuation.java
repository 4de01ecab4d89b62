/*
 * Keeps suspension state for ChatViewModel.loadSessions, with fields for an int, a SessionScope
 * and a SessionSort. On resume it stores the result and sets the sign bit of label to mark a
 * resumption. It then calls loadSessions again with null, 0 and itself.
 */
package app.chat;

import app.model.SessionScope;
import app.model.SessionSort;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ViewContinuation extends ContinuationImpl {
    public ChatViewModel viewModel;
    public int I$0;
    public SessionScope L$0;
    public SessionSort L$1;
    public int label;
    public Object result;
    public final ChatViewModel view;

    public ViewContinuation(ChatViewModel chatViewModel, Continuation continuation) {
        super(continuation);
        this.view = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.view.loadSessions(null, 0, this);
    }
}
