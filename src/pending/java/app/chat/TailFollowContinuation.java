package app.chat;

/**
 * Continuation frame for ConversationDetailScreen.tailFollowManual, holding the locals it saves
 * across suspension.
 */
public final class TailFollowContinuation extends bc.c_2 {
    public O0.a0_2 state;
    public t0.w_2 lazyState;
    public Object value;
    public int label;

    public TailFollowContinuation(Zb.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object n(Object obj) {
        this.value = obj;
        // The sign bit marks a resumed frame for tailFollowManual.
        this.label |= Integer.MIN_VALUE;
        return ConversationDetailScreen.tailFollowManual(null, false, null, null, null, null, this);
    }
}
