/*
 * Keeps an ArtifactPage across a suspension of RemoteSessionRepository.listArtifacts. When the
 * coroutine resumes, it writes the value to result, sets the sign bit of label and returns the
 * outcome of calling listArtifacts with this frame.
 */
package app.session2;

import app.model.ArtifactPage;
import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryCallContinuation2 extends ContinuationImpl {
    public ArtifactPage L$0;
    public int label;
    public Object result;
    public final RemoteSessionRepository this$0;

    public RepositoryCallContinuation2(RemoteSessionRepository remoteSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = remoteSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.listArtifacts(null, null, this);
    }
}
