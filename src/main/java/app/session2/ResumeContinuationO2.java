/*
 * Continuation frame for RemoteGatewayClient.sendWithoutResult. It keeps slots for headers, query,
 * body, content type, path, base URL, host, path prefix, a routing identity and an event list.
 */
package app.session2;

import java.util.List;
import java.util.Map;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationO2 extends ContinuationImpl {
    public Map headers;
    public Object result;
    public RemoteGatewayClient client;
    public String contentType;
    public List events;
    public String path;
    public CloudRoutingIdentity routing;
    public String body;
    public Map query;
    public String baseUrl;
    public String host;
    public String pathPrefix;
    public final RemoteGatewayClient owner;
    public int label;

    public ResumeContinuationO2(RemoteGatewayClient remoteGatewayClient, ContinuationImpl continuation) {
        super(continuation);
        this.owner = remoteGatewayClient;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Each resume re-enters sendWithoutResult on the final owner, not on the writable client
        // field.
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendWithoutResult(null, null, null, null, null, null, null, null, this);
    }
}
