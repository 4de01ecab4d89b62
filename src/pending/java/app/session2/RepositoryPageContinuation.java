package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;

/**
 * Frame for requestPreviewGrant; stores the pending result and the label.
 */
public final class RepositoryPageContinuation extends bc.c_2 {
    public Object result;
    public int state;
    public final RemoteSessionRepository repository;

    public RepositoryPageContinuation(RemoteSessionRepository repository, bc.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Sign bit marks resumption so requestPreviewGrant continues instead of issuing a second
        // grant request.
        this.state |= Integer.MIN_VALUE;
        return this.repository.requestPreviewGrant(null, 0, this);
    }
}
