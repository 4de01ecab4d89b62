package app.chat;

import app.model.SessionScope;
import app.model.SessionSort;

/**
 * Continuation frame for loadSessions, saving the scope, sort and int between suspensions.
 */
public final class ViewContinuation extends bc.c_2 {
    public ChatViewModel viewModel;
    public int I$0;
    public SessionScope L$0;
    public SessionSort L$1;
    public int label;
    public Object result;
    public final ChatViewModel view;

    public ViewContinuation(ChatViewModel chatViewModel, Zb.d_2 continuation) {
        super(continuation);
        this.view = chatViewModel;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The flag bit tells loadSessions that this frame is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.view.loadSessions(null, 0, this);
    }
}
