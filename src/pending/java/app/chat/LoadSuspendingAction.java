package app.chat;

import app.model.VmHistoryItem;

/**
 * A coroutine that parses one history item into a timeline item.
 */
public final class LoadSuspendingAction extends bc.i_2 implements jc.n_2 {

    public final VmHistoryItem item;

    public LoadSuspendingAction(final VmHistoryItem item, final Zb.d_2 continuation) {
        super(2, continuation);
        this.item = item;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        final Bd.B_2 scope = (Bd.B_2) arg1;
        // Each call builds a fresh instance via k, so state is never shared between runs.
        return ((LoadSuspendingAction) this.k((Zb.d_2) arg2, scope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(final Zb.d_2 arg2, final Object object) {
        return new LoadSuspendingAction(item, arg2);
    }

    @Override
    public final Object n(final Object object) {
        // Rethrows if the resume value carries a failure.
        V6.g_2.H(object);
        // Completes without suspending.
        return ConversationTimelineKt.parseTimelineItem(item);
    }
}
