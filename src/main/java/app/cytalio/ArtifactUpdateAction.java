package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotArtifact;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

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
                // Only the artifact is replaced (and loading ends); the rest of the state is kept.
                owner.showDetail(artifact);
                break;
            }
            default: {
                owner.showDetail(artifact);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
