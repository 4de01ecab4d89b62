/*
 * Continuation frame for RemoteSessionRepository.uploadConversationFile, reached through a static
 * form that takes the final owner first. Its slots cover a device id, path, method, body, routing
 * identity, gateway client and repository.
 */
package app.session2;

import app.feedback.TransportException;
import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import java.io.UnsupportedEncodingException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationQ6 extends ContinuationImpl {
    public String deviceId;
    public String path;
    public String method;
    public CloudRoutingIdentity routing;
    public Object result;
    public RemoteGatewayClient client;
    public String body;
    public Object extra;
    public RemoteSessionRepository repository;
    public final RemoteSessionRepository owner;
    public int label;

    public ResumeContinuationQ6(RemoteSessionRepository remoteSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = remoteSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The OR changes only bit 31, so a label of 1 reads Integer.MIN_VALUE + 1 afterwards.
        this.label |= Integer.MIN_VALUE;
        return RemoteSessionRepository.uploadConversationFile(this.owner, null, null, null, null, this);
    }
}
