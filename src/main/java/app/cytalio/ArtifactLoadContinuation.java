/*
 * Holds ChildScope.loadArtifacts's working values while it is suspended, and on resumption calls
 * that method again with this same frame.
 */
package app.cytalio;

import app.chat.ui.ArtifactSource;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link ChildScope#loadArtifacts}.
 */
public final class ArtifactLoadContinuation extends ContinuationImpl {

    public ArtifactLoadContinuation(ChildScope owner, ContinuationImpl c) {
        super(c);
        this.owner = owner;
    }

    public ChildScope artifactOwner;
    public ArtifactSource source;
    public int step;
    public Object input;
    public int label;

    public final ChildScope owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        // The sign bit lets loadArtifacts tell a resumption with this frame apart from a fresh
        // call.
        this.label |= Integer.MIN_VALUE;
        return owner.loadArtifacts(this);
    }
}
