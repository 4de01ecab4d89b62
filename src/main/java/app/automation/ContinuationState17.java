/*
 * Keeps a suspended AutomationSessionRepository.resolveAutomationId call between suspensions. Its
 * fields hold the generation key, the id values, a snapshot and an API client. Resuming saves the
 * result, sets the sign bit of label to mark a resumption, and calls resolveAutomationId with
 * nulls and this object.
 */
package app.automation;

import app.auth3.CacheGenerationKey;
import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState17 extends ContinuationImpl {
    public int label;
    public CacheGenerationKey generationKey;
    public Object automationId;
    public Object accountId;
    public Object result;
    public Object snapshot;
    public ApiClient client;
    public final AutomationSessionRepository owner;

    public ContinuationState17(AutomationSessionRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return owner.resolveAutomationId(null, null, this);
    }
}
