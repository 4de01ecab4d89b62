/*
 * Resume frame for RemoteSessionRepository.saveArtifactFile. It holds the session id, source,
 * target File, AuthSession and path while the save is suspended, then re-enters saveArtifactFile
 * with itself so the method can read those saved values back.
 */
package app.session2;

import app.model.AuthSession;
import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import java.io.File;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ArtifactSaveContinuation extends ContinuationImpl {
    public RemoteSessionRepository repo;
    public String sessionId;
    public Object source;
    public File file;
    public AuthSession auth;
    public String path;
    public Object result;
    public int state;
    public final RemoteSessionRepository repository;

    public ArtifactSaveContinuation(RemoteSessionRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state tells saveArtifactFile that this frame is being resumed rather
        // than passed in by a new caller.
        this.state |= Integer.MIN_VALUE;
        return this.repository.saveArtifactFile(null, null, null, null, null, this);
    }
}
