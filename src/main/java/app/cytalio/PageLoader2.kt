/*
 * Holds two helpers, one that opens qbot pages and one that loads delivered artifacts. PageLoader2
 * waits for the connection account for its page index and session, and only then opens the page,
 * and it does this only when it holds no loader job. ArtifactPageLoader reads the current access
 * mode, builds an artifact view loader from it and returns the artifact's bytes, or null.
 */
package app.cytalio

import androidx.compose.runtime.MutableState
import com.alnevio.mobile.features.qbot.QbotPage
import app.account.AccountApi
import app.chat.SessionController as StreamingJob
import app.cytalio.QbotSession as BoundsPadding
import app.model.DeliveredArtifactFile
import app.model.Message2
import app.voice4.VoiceHistoryScreens
import kotlinx.coroutines.Job as QbotPageRequest
import kotlin.ByteArray as WorldSeedData

private class PageLoader2(
    private val loader: QbotPageRequest?,
    private val state: QbotConversationViewModel,
    private val pageIndex: Int,
    private val position: BoundsPadding
) {
    suspend fun SeasonPageAsync(page: QbotPage, onDone: () -> Unit) {
        // When a loader job is already held, nothing happens and onDone is never called.
        if (loader == null) {
            state.awaitConnectionAccount(pageIndex, position) { state.openPage(page, onDone) }
        }
    }
}

internal class ArtifactPageLoader(
    private val statusTitle: Message2,
    private val streaming: StreamingJob,
    private val repository: AccountApi,
    private val status: MutableState<app.model.ArtifactAccessMode>
) {
    suspend fun SeasonDrawer(
        artifact: DeliveredArtifactFile,
        isRunning: Int
    ): WorldSeedData? {
        // The access mode is read once per call, so a later change to it takes effect only on the
        // next load.
        val enabled = status.value.canView()
        val loader = VoiceHistoryScreens.loadArtifactView(
            repository = repository,
            detail = streaming,
            message = statusTitle,
            artifactView = artifact,
            artifactViewingAllowed = enabled
        )
        return loader.collectResults(artifact = artifact, generation = isRunning)
    }
}

/** The voice card's delivered file as bytes (ArtifactPageLoader; [generation] is not read), as the chat's thumbnails read it. */
internal suspend fun app.session3.ArtifactLoader.collectResults(artifact: DeliveredArtifactFile, generation: Int): WorldSeedData? =
    fetchDelivered(artifact).localFile?.localFile?.readBytes()
