/*
 * Carries a repository, an OutgoingUserMessage and a RemoteEnvironment across a suspension of
 * DemoSessionRepository.sipSync, then calls sipSync again with itself as the continuation.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.model.OutgoingUserMessage;
import app.model.RemoteEnvironment;

public final class PlaybackSyncContinuation extends ContinuationImpl {

    public DemoSessionRepository L$0;
    public OutgoingUserMessage L$1;
    public RemoteEnvironment L$2;
    public java.lang.Object result;
    public int label;
    public final DemoSessionRepository owner;

    public PlaybackSyncContinuation(DemoSessionRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // All five leading arguments are null, and the saved message and environment reach the
        // call through this object.
        return owner.sipSync(null, null, null, null, null, this);
    }
}
