/*
 * Saved state for a suspended RemoteSessionRepository.fetchControlProjects call, keeping a
 * ControlOwner and a ControlProjectsResponse across suspension. Resuming stores the outcome and
 * calls fetchControlProjects again with this frame.
 */
package app.session2;

import app.model.ControlOwner;
import com.alnevio.mobile.data.repositories.ControlProjectsResponse;
import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControlProjectsStep extends ContinuationImpl {

    public ControlProjectsResponse response;

    public Object result;

    public int label;

    public final RemoteSessionRepository repository;

    public ControlOwner owner;

    public ControlProjectsStep(RemoteSessionRepository remoteSessionRepository, ContinuationImpl bcl) {
        super(bcl);
        this.repository = remoteSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this frame as resumed rather than freshly started.
        this.label |= Integer.MIN_VALUE;


        return this.repository.fetchControlProjects(null, null, this);
    }
}
