package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link BotListStore#fetchProfile}.
 */
public final class BotListFetchContinuation extends ContinuationImpl {

    public BotListFetchContinuation(BotListStore owner, ContinuationImpl c) {
        super(c);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.label |= Integer.MIN_VALUE;
        return BotListStore.fetchProfile(this.owner, null, false, this);
    }

    /**
     * These fields keep fetchProfile's locals across suspensions.
     */
    public BotListStore store;
    public java.lang.String botId;
    public AccountSession session;
    public BotProfile bot;
    public boolean flag;
    public Object input;
    public int label;

    public final BotListStore owner;
}
