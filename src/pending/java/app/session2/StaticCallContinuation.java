package app.session2;

import com.alnevio.mobile.data.repositories.ConversationSupport;

public final class StaticCallContinuation extends bc.c_2 {
    public RecoveryRequest L$0;
    public int label;
    public Object result;

    public StaticCallContinuation(Zb.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object n(Object obj) {
        // Stores the result and marks re-entry before calling the static runWithRecovery with this
        // object.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ConversationSupport.runWithRecovery(null, null, null, this);
    }
}
