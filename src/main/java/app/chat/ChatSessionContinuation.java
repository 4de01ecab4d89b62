/*
 * Saves the locals of a suspended loadPage call, namely the view model, the items and a loaded
 * flag, and on resume calls loadPage again with this object so it continues at the saved label.
 */
package app.chat;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatSessionContinuation extends ContinuationImpl {
    public ChatViewModel viewModel;
    public List items;
    public boolean loaded;
    public Object result;
    public int label;
    public final ChatViewModel this$0;

    public ChatSessionContinuation(ChatViewModel chatViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Keeps the resume value or failure for loadPage to check at its saved step.
        this.result = obj;
        // marks the continuation as resumed so loadPage continues from its saved state
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadPage(false, this);
    }
}
