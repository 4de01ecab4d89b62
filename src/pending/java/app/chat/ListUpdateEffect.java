package app.chat;

import java.util.List;

/**
 * Coroutine that runs attachment preparation once for each pending request.
 */
public final class ListUpdateEffect extends bc.i_2 implements jc.n_2 {

    public final boolean enabled;
    public final AttachmentPreparer updater;
    public final List items;
    public final List extras;
    public final O0.a0_2 pendingState;

    public ListUpdateEffect(boolean enabled, AttachmentPreparer updater, List items, List extras, O0.a0_2 pendingState, Zb.d_2 continuation) {
        this.enabled = enabled;
        this.updater = updater;
        this.items = items;
        this.extras = extras;
        this.pendingState = pendingState;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((ListUpdateEffect)this.k((Zb.d_2)cont, (Bd.B_2)scope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object value) {
        return new ListUpdateEffect(this.enabled, this.updater, this.items, this.extras, this.pendingState, continuation);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        if (this.enabled) {
            float spacing = ChatScreenKt.defaultPadding;
            boolean hasPending = ((Boolean)this.pendingState.getValue()).booleanValue();
            // The flag is cleared before preparing so a request raised during preparation is not
            // lost and the current one is not run twice.
            if (hasPending) {
                this.pendingState.setValue(Boolean.FALSE);
                this.updater.prepareAttachments(this.items, this.extras);
            }
        }
        return Vb.r_2.a;
    }
}
