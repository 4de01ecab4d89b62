/*
 * Resume frame for RemoteSessionRepository.uploadFile. It keeps the repository, the File and a
 * name while the upload is suspended, and calls uploadFile again with itself once the awaited
 * result arrives.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import java.io.File;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryCallContinuation3 extends ContinuationImpl {
    public RemoteSessionRepository repo;
    public File file;
    public String name;
    public Object result;
    public int state;
    public final RemoteSessionRepository repository;

    public RepositoryCallContinuation3(RemoteSessionRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of state lets uploadFile tell this resumption from a new upload.
        this.state |= Integer.MIN_VALUE;
        return this.repository.uploadFile(null, null, null, null, this);
    }
}
