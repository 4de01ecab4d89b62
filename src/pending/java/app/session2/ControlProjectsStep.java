package app.session2;

import app.model.ControlOwner;
import com.alnevio.mobile.data.repositories.ControlProjectsResponse;
import com.alnevio.mobile.data.repositories.RemoteSessionRepository;

public final class ControlProjectsStep extends bc.c_2 {

    public ControlProjectsResponse response;

    public Object result;

    public int label;

    public final RemoteSessionRepository repository;

    public ControlOwner owner;

    public ControlProjectsStep(RemoteSessionRepository remoteSessionRepository, bc.c_2 bcl) {
        super(bcl);
        this.repository = remoteSessionRepository;
    }

    /**
     * Keeps the resumed value, sets the top bit of label, and re-enters fetchControlProjects with
     * this object; response and owner hold state across calls.
     */
    @Override
    public final Object n(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;


        return this.repository.fetchControlProjects(null, null, this);
    }
}
