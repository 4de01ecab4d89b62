package app.ui3

import app.chat.ArtifactRoutes

/**
 * The code reader's open effect (RouteContentLambda case 6, keyed on the source key): reports the source as viewed
 * ("artifact_viewed", which ArtifactRoutes sends with artifact_type=code) for the session and environment the route
 * names. A source the store no longer holds counts as inactive, so nothing is sent for it, as for a blank session.
 */
internal class SourceLoadEffect(
    private val routes: ArtifactRoutes,
    private val sourceText: String?,
    private val sessionId: String,
    private val environment: String?,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) {
    suspend fun run() {
        routes.trackArtifactEvent("artifact_viewed", sessionId, environment.orEmpty(), sourceText != null)
    }
}
