package app.chat;

/**
 * Suspend state for loadAndDeliver.
 */
public final class ContinuationC extends bc.c_2 {
    public jc.k_2 callback;
    public Object value;
    public int flags;

    public ContinuationC(Zb.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object n(Object obj) {
        this.value = obj;
        // Marks this as a resumption before re-entering the suspend function.
        this.flags |= Integer.MIN_VALUE;
        return ChatMessageUtilsKt.loadAndDeliver(null, null, this);
    }
}
