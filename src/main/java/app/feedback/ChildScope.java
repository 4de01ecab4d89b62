/*
 * Keeps the suspended locals of ApiClient.verifyScopeCurrent. On resume it records the result,
 * flags the label and calls that method again, passing placeholder arguments and this
 * continuation.
 */
package app.feedback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChildScope extends ContinuationImpl {
    public String path;
    public long offset;
    public String requestId;
    public ApiClient owner;
    public final ApiClient host;
    public Object result;
    public int stateLabel;

    public ChildScope(ApiClient outer, ContinuationImpl continuation) {
        super(continuation);
        this.host = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateLabel |= Integer.MIN_VALUE;
        return this.host.verifyScopeCurrent(0L, null, null, null, this);
    }
}
