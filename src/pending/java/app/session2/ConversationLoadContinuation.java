package app.session2;

/**
 * Frame for loadConversation holding the gateway client, routing identity and router across
 * suspensions.
 */
public final class ConversationLoadContinuation extends bc.c_2 {
    public RemoteGatewayClient client;
    public CloudRoutingIdentity identity;
    public Object result;
    public int state;
    public CloudRouter router;
    public String conversationId;
    public final ChatMonitor monitor;

    public ConversationLoadContinuation(ChatMonitor chatMonitor, bc.c_2 continuation) {
        super(continuation);
        this.monitor = chatMonitor;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Marks this frame as resumed so loadConversation reuses the saved conversation id.
        this.state |= Integer.MIN_VALUE;
        return this.monitor.loadConversation(null, this);
    }
}
