package app.cytalio

import androidx.compose.runtime.MutableState
import com.alnevio.mobile.features.qbot.QbotPage

private class PageLoader2(
    private val loader: QbotPageRequest?,
    private val state: QbotConversationViewModel,
    private val pageIndex: Int,
    private val position: BoundsPadding
) {
    /**
     * Work runs only when no page request is set; with one present the call returns at once and
     * onDone is never called.
     */
    suspend fun SeasonPageAsync(page: QbotPage, onDone: () -> Unit) {
        if (loader == null) {
            // showPage runs from the loadPage callback, so the page is shown only after loading
            // finishes and onDone waits on both.
            state.loadPage(pageIndex, position) { state.showPage(page, onDone) }
        }
    }
}

internal class ArtifactPageLoader(
    private val statusTitle: Message2,
    private val streaming: StreamingJob,
    private val repository: AccountApi,
    private val status: MutableState<MessageSource>
) {
    suspend fun SeasonDrawer(
        artifact: DeliveredArtifactFile,
        isRunning: Int
    ): WorldSeedData {
        // Read once, so a status change during loading does not switch streaming mode part way.
        val enabled = status.value.isEnabled()
        val loader = VoiceHistoryScreens.loadArtifactView(
            state = repository,
            api = streaming,
            session = statusTitle,
            artifact = artifact,
            streaming = enabled
        )
        // The generation passed on is the isRunning argument as given.
        return loader.collectResults(artifact = artifact, generation = isRunning)
    }
}
