package app.ui3

import app.artifact.ArtifactItem
import app.chat.ArtifactRouteArgs
import app.chat.DetailCache
import app.chat.ThreadKey
import app.navigation.NavigationEntry
import app.routing.RouteNavigation

/**
 * Navigation callback whose kind selects the target: 0 takes a folder path and opens the artifacts
 * list, any other kind takes an ArtifactItem and opens its detail.
 */
class ArtifactAction(val store: DetailCache, val sessionId: String, val sink: NavigationEntry, val kind: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val folderPath = p1 as String
                val sessionId = this.sessionId
                // The session's thread is activated before navigating so the destination finds it
                // current in the store.
                val key = ThreadKey(sessionId)
                store.activate(key)
                val args = mapOf(
                    Pair("sessionId", sessionId),
                    Pair("folderPath", folderPath),
                    Pair("allowCloudArtifactExemption", "true")
                )
                RouteNavigation.navigate(sink, "artifacts", args, 4)
            }

            else -> {
                val item = p1 as ArtifactItem
                val sessionId = this.sessionId
                val key = ThreadKey(sessionId)
                store.activate(key)
                val args = ArtifactRouteArgs.forDetail(sessionId, item, true)
                RouteNavigation.navigate(sink, "artifact-detail", args, 4)
            }
        }

        return Unit
    }
}
