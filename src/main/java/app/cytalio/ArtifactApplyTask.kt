/*
 * Loads qbot artifacts into the store. With no key, the store fetches every page. Otherwise one
 * artifact is fetched, stripped of URLs and applied through an update action that runs only while
 * the owner for this client and scope is unchanged. On success the resulting artifact count is
 * logged; any other failure goes through the same owner check.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.session.TaskFunction
import com.alnevio.mobile.features.qbot.QbotArtifact
import java.util.concurrent.CancellationException

internal class ArtifactApplyTask(
    // Without a key, all pages are fetched instead of a single artifact.
    private val artifactKey: String?,
    private val client: QbotArtifactRepository,
    private val store: ArtifactOwner,
    private val scope: Int,
    private val path: String,
    private val force: Boolean,
) {
    suspend fun run() {
        try {
            if (artifactKey == null) {
                store.fetchAllPages(client, scope, path, force)
            } else {
                val artifact = QbotArtifact.withoutUrls(client.getArtifact(artifactKey))
                store.runIfOwnerUnchanged(client, scope, ArtifactUpdateAction(store, artifact, 1))
            }
            AppLogger.log(
                LogLevel.INFO, "Lumen.State",
                "qbot_artifacts event=applied detail=${artifactKey != null} count=${(store.stateHolder.state.value as ArtifactState).artifacts.size}",
                null
            )
        } catch (ex: CancellationException) {
            // Rethrown ahead of the generic catch so that cancelling the coroutine is not reported
            // as a failure.
            throw ex
        } catch (ex: Exception) {
            store.runIfOwnerUnchanged(client, scope, TaskFunction(store, 28, ex))
        }
    }
}
