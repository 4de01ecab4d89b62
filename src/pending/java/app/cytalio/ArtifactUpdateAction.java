package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotArtifact;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.StateFlowImpl;

/**
 * Publishes a copy of the current artifact state with the given artifact selected.
 */
public final class ArtifactUpdateAction implements Function0 {
    public final int kind;
    public final ChildScope owner;
    public final QbotArtifact artifact;

    public ArtifactUpdateAction(ChildScope artifactOwner, QbotArtifact qbotArtifact, int kind) {
        this.kind = kind;
        this.owner = artifactOwner;
        this.artifact = qbotArtifact;
    }

    @Override
    public final java.lang.Object invoke() {
        // Both kinds run the same update, so a change to one must be made to the other.
        switch (kind) {
            case 0: {
                StateFlowImpl nv = owner.stateStore;
                // The mask 121 tells copyState which fields to keep from the current state; only
                // the artifact is replaced.
                ArtifactState arState = ArtifactState.copyState((ArtifactState) owner.stateHolder.flow.getValue(), null,
                        artifact, false, false, null, false, 121);
                // A null expected value makes updateState set the new state unconditionally.
                nv.updateState(null, arState);
                break;
            }
            default: {
                StateFlowImpl nv = owner.stateStore;
                ArtifactState arState = ArtifactState.copyState(
                        (ArtifactState) owner.stateHolder.flow.getValue(), null, artifact, false, false, null, false, 121);
                nv.updateState(null, arState);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
