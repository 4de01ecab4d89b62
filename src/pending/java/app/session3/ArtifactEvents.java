package app.session3;

import java.util.Set;

public abstract class ArtifactEvents {

    public static final Set<String> artifactEvents = Wb.n_2.C0(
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
