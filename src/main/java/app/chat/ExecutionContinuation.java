/*
 * Holds the locals of ChatViewModel.loadThreads (view model, session scope, cached thread list,
 * cursor) across suspension and resumes that method when the awaited result arrives.
 */
package app.chat;

import app.model.SessionScope;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExecutionContinuation extends ContinuationImpl {
    public ChatViewModel savedViewModel;
    public SessionScope scope;
    public CachedTaskThreadList threadList;
    public long cursor;
    public Object result;
    public int label;
    public final ChatViewModel viewModel;

    public ExecutionContinuation(ChatViewModel chatViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumption, so loadThreads reuses this object.
        this.label |= Integer.MIN_VALUE;
        return viewModel.loadThreads(null, this);
    }
}
