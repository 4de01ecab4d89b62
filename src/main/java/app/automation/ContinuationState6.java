/*
 * Suspended state of AutomationSessionRepository.listSessionMembers. It keeps the page and page
 * size ints, a boolean flag, an API client, the id values and a second repository reference across
 * suspensions. invokeSuspend saves the result, marks label with its sign bit and calls
 * listSessionMembers again with placeholder arguments and itself.
 */
package app.automation;

import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState6 extends ContinuationImpl {
    public int label;
    public AutomationSessionRepository backup;
    public Object sessionId;
    public int pageSize;
    public int page;
    public Object accountId;
    public ApiClient apiClient;
    public boolean flag;
    public Object result;
    public final AutomationSessionRepository owner;

    public ContinuationState6(AutomationSessionRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return owner.listSessionMembers(null, null, false, 0, 0, this);
    }
}
