package app.cytalio;

import kotlin.coroutines.Continuation;

/**
 * Continuation for scrollToItem; session, tag, callback and count survive suspension.
 */
public final class ResumeStateA extends bc.c_2 {
    public t0.w_2 session;
    public String tag;
    public jc.a_2 callback;
    public int count;
    public Object result;
    public int label;

    public ResumeStateA(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Sign bit marks re-entry into scrollToItem.
        this.label |= Integer.MIN_VALUE;
        return QbotChatKt.scrollToItem(null, 0, null, null, this);
    }
}
