/*
 * Holds the suspended locals of ApiClient.fetchMcpConnection across suspension points. On resume
 * it saves the result, sets the sign bit of stateLabel and calls the method again with placeholder
 * arguments and this object.
 */
package app.feedback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WrappedRequestState extends ContinuationImpl {
    public String requestId;
    public Object payload;
    public String path;
    public Object result;
    public RemoteEndpoint response;
    public Object body;
    public final ApiClient host;
    public Object headers;
    public int stateLabel;
    public String url;
    public Object token;
    public Object params;

    public WrappedRequestState(ApiClient outer, ContinuationImpl continuation) {
        super(continuation);
        this.host = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateLabel |= Integer.MIN_VALUE;
        return this.host.fetchMcpConnection(null, null, null, null, null, null, null, this);
    }
}
