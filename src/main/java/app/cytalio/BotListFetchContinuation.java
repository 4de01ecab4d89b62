/*
 * Keeps the locals of the static BotListStore.setWorkingState while it is suspended, and resumes
 * that method with this frame.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link BotListStore#setWorkingState}.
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
        // Stores the result and sets the label's sign bit first. It then calls setWorkingState
        // with owner, null, false and this frame.
        return BotListStore.setWorkingState(this.owner, null, false, this);
    }

    /**
     * These fields keep setWorkingState's locals across suspensions.
     */
    public BotListStore store;
    public java.lang.String botId;
    public QbotSettingsRepository session;
    public WorkState bot;
    public boolean flag;
    public Object input;
    public int label;

    public final BotListStore owner;
}
