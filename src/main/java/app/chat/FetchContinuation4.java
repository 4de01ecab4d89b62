/*
 * Keeps the saved locals, the pending result and the resume label of ChatViewModel.loadWindow
 * while it is suspended, and re-enters it through owner.
 */
package app.chat;

import app.model.SessionScope;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation4 extends ContinuationImpl {

    public ChatViewModel viewModel;

    public SessionScope sessionScope;

    public long startTime;

    public int attempt;

    public Object result;

    public int label;

    /**
     * The view model whose loadWindow is called again on resume.
     */
    public final ChatViewModel owner;

    public FetchContinuation4(ChatViewModel owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label tells loadWindow that this is a resumption, so the null and zero
        // arguments give way to the fields saved here.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadWindow(null, 0L, this);
    }
}
