package app.cytalio;

import app.auth3.CacheGenerationKey;

public final class ConversationContinuation extends bc.c_2 {

    public QbotRepository owner;
    public CacheGenerationKey conversation;
    public String text;
    public final QbotRepository owner2;
    public int label;
    public Object result;

    public ConversationContinuation(QbotRepository repository, bc.c_2 completion) {
        super(completion);
        owner2 = repository;
    }

    /**
     * Resume hook: stores the result and re-enters ensureAccess, which rebuilds its state from the
     * fields of this continuation.
     */
    @Override
    public final Object n(Object result) {
        this.result = result;
        // flag this continuation as resumed
        this.label |= 0x80000000;
        return owner2.ensureAccess(null, null, this);
    }
}
