/*
 * Click handler that opens artifact screens for one session: kind 0 takes a folder path and
 * navigates to "artifacts", and any other kind takes an artifact item and navigates to
 * "artifact-detail".
 */
package app.ui3

import app.model.ArtifactListItem as ArtifactItem
import app.chat.ArtifactRouteArgs
import app.chat.DetailCache
import app.chat.ThreadSession as ThreadKey
import app.navigation.NavigationEntry

internal class ArtifactAction(val store: DetailCache, val sessionId: String, val sink: NavigationEntry, val kind: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val folderPath = p1 as String
                val sessionId = this.sessionId
                val key = ThreadKey(sessionId)
                // The session is activated in the store before navigating, in both branches.
                store.activate(key)
                // allowCloudArtifactExemption is always passed as the string "true" on this path.
                val args = mapOf(
                    Pair("sessionId", sessionId),
                    Pair("folderPath", folderPath),
                    Pair("allowCloudArtifactExemption", "true")
                )
                sink.navigate("artifacts", args)
            }

            else -> {
                val item = p1 as ArtifactItem
                val sessionId = this.sessionId
                val key = ThreadKey(sessionId)
                store.activate(key)
                val args = ArtifactRouteArgs.forDetail(sessionId, item, true)
                sink.navigate("artifact-detail", args)
            }
        }

        return Unit
    }
}
