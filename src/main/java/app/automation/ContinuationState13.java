/*
 * Carries a suspended AutomationSessionRepository.fetchAutomation call across its suspension
 * points. While it waits, the id strings, API client, force flag, the long since value, the cache
 * generation key, a semaphore and a pending value stay in fields. Resuming stores the result, sets
 * the sign bit of label and calls fetchAutomation again with this object, which then continues
 * where label points.
 */
package app.automation;

import app.auth3.CacheGenerationKey;
import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState13 extends ContinuationImpl {
    public int label;
    public ContinuationState13 previous;
    public Object source;
    public String automationId;
    public String environmentId;
    public String accountId;
    public ApiClient client;
    public boolean force;
    public long since;
    public CacheGenerationKey snapshot;
    public kotlinx.coroutines.sync.Semaphore store;
    public Object pending;
    public Object result;
    public final AutomationSessionRepository owner;

    public ContinuationState13(AutomationSessionRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return owner.fetchAutomation(null, null, 0L, false, this);
    }
}
