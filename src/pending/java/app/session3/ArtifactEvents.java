package app.session3;

import java.util.Set;
import kotlin.collections.ArraysKt;

public abstract class ArtifactEvents {

    public static final Set<String> artifactEvents = ArraysKt.toSet(
            new String[]{
                    "artifacts_update",
                    "artifact.delivered",
                    "agent.artifact_delivered"
            }
    );

    /**
     * Exact, case-sensitive match against the three event names.
     */
    public static boolean isArtifactEvent(String eventType) {
        return artifactEvents.contains(eventType);
    }
}
