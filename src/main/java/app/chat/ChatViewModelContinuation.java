/*
 * Saved state for a suspended call of ChatViewModel.refreshSession. The L$, I$ and J$ fields keep
 * that call's locals across suspension points, and label records where to resume.
 */
package app.chat;

import app.model.SessionScope;

public final class ChatViewModelContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ChatViewModel L$0;
    public SessionScope L$1;
    public String L$2;
    public int I$0;
    public long J$0;
    public Object result;
    public int label;
    public final ChatViewModel this$0;

    public ChatViewModelContinuation(ChatViewModel chatViewModel, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before refreshSession is re-entered with this object; it
        // tells the callee that it is resuming from saved state, not starting a new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshSession(null, null, this);
    }
}
