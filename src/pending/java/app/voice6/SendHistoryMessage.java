package app.voice6;

import app.chat.VoiceConversationKey;
import app.voice4.VoiceSessionStore;

/**
 * Suspend lambda that rebinds the host key for one history id to the given message key in the
 * session store.
 */
public final class SendHistoryMessage extends bc.i_2 implements jc.n_2 {
    public final VoiceSessionStore $repository;
    public final String $historyId;
    public final VoiceConversationKey $message;

    public SendHistoryMessage(VoiceSessionStore repository, String historyId, VoiceConversationKey message, Zb.d_2 completion) {
        super(2, completion);
        this.$repository = repository;
        this.$historyId = historyId;
        this.$message = message;
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        // Runs once per invocation; the id and key are captured at construction and never change.
        this.$repository.rebindHostKey(this.$historyId, this.$message);
        return Vb.r_2.a;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        return new SendHistoryMessage(this.$repository, this.$historyId, this.$message, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SendHistoryMessage)this.k((Zb.d_2)completion, (Bd.B_2)scope)).n(Vb.r_2.a);
    }
}
