/*
 * Suspended state of AutomationSessionRepository.fetchHistory. The int offset, API client and id
 * values are kept in fields between suspensions. On resume, invokeSuspend saves the result, sets
 * label's sign bit and calls fetchHistory again with placeholder arguments and this continuation.
 */
package app.automation;

import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState16 extends ContinuationImpl {
    public int label;
    public int offset;
    public Object sessionId;
    public ApiClient client;
    public Object accountId;
    public Object result;
    public Object automationId;
    public final AutomationSessionRepository owner;

    public ContinuationState16(AutomationSessionRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return owner.fetchHistory(null, null, 0, this);
    }
}
