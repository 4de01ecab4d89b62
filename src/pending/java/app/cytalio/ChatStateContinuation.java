package app.cytalio;

/**
 * Saves the resumed result and re-enters awaitConnectionAccount with placeholder arguments.
 */
public final class ChatStateContinuation extends bc.c_2 {
    public Object result;
    public int state;
    public final QbotConversationViewModel owner;

    public ChatStateContinuation(QbotConversationViewModel owner, bc.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // flag the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return owner.awaitConnectionAccount(0, this, null, null);
    }
}
