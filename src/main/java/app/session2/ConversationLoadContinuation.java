/*
 * Resume frame for ChatMonitor.loadConversation. It keeps the gateway client, routing identity,
 * router and conversation id while the load is suspended, and re-enters loadConversation with
 * itself.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConversationLoadContinuation extends ContinuationImpl {
    public RemoteGatewayClient client;
    public CloudRoutingIdentity identity;
    public Object result;
    public int state;
    public CloudRouter router;
    public String conversationId;
    public final ChatMonitor monitor;

    public ConversationLoadContinuation(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.monitor = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state flags this frame as resuming.
        this.state |= Integer.MIN_VALUE;
        return this.monitor.loadConversation(null, this);
    }
}
