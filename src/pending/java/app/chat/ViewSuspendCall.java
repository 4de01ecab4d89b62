package app.chat;

/**
 * Suspension state for awaitUpdate; it holds the resumed result and the label.
 */
public final class ViewSuspendCall extends bc.c_2 {
    public ChatViewModel owner;
    public Object result;
    public int label;
    public final ChatViewModel target;

    public ViewSuspendCall(ChatViewModel target, bc.c_2 completion) {
        super(completion);
        this.target = target;
    }

    @Override
    public final Object n(Object result) {
        this.result = result;
        // The sign bit of label is set before awaitUpdate is re-entered with this continuation.
        label |= Integer.MIN_VALUE;
        return target.awaitUpdate(null, this);
    }
}
