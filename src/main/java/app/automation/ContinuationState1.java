/*
 * Keeps a suspended AutomationSessionRepository.saveAutomation call alive between suspension
 * points. label records where to resume, and the draft, generation key, session id, API client and
 * other fields hold values that must outlive a suspension.
 */
package app.automation;

import app.auth3.CacheGenerationKey;
import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState1 extends ContinuationImpl {
    public int label;
    public Object input;
    public AutomationDraft run;
    public CacheGenerationKey generationKey;
    public String sessionId;
    public Object state;
    public ApiClient client;
    public Object result;
    public final AutomationSessionRepository owner;

    public ContinuationState1(AutomationSessionRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this continuation as being resumed, so saveAutomation reuses
        // it instead of starting over. For example, label 2 becomes -2147483646.
        this.label = this.label | Integer.MIN_VALUE;
        return owner.saveAutomation(null, this);
    }
}
