package app.cytalio;

/**
 * Renders ErrorContent. Every kind takes the same call, and changed is ignored.
 */
public final class StateInvoker implements jc.n_2 {
    public final int kind;
    public final QbotConversationState holder;
    public final jc.a_2 callback;

    public StateInvoker(QbotConversationState state, jc.a_2 callback, int changed, int kind) {
        this.kind = kind;
        this.holder = state;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int mode = this.kind;
        O0.p_2 composer = (O0.p_2) o;
        ((Integer) o1).getClass();
        switch (mode) {
            case 0: {
                int changed = O0.b_2.K(1);
                QbotChatKt.ErrorContent(holder, callback, composer, changed);
                break;
            }
            default: {
                int changed = O0.b_2.K(1);
                QbotChatKt.ErrorContent(holder, callback, composer, changed);
                break;
            }
        }
        return Vb.r_2.a;
    }
}
