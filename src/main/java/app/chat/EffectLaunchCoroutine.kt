/*
 * Watches uiIntent on the viewer intents and hands each new value to SessionDispatcher, along with
 * those intents, the result state and a showProjectViewer reference.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import app.chat.ArtifactViewerIntents as LazyKeyProvider

private suspend fun CoroutineScope.launchEffect(
    selectedArtifactLoader: LazyKeyProvider,
    viewerResult: MutableState<Any?>
) {
    // Emits the current value first, then skips any value equal to the last one.
    snapshotFlow { selectedArtifactLoader.uiIntent }
        .collect { intent ->
            SessionDispatcher(
                intent = intent,
                artifactLoader = selectedArtifactLoader,
                viewerResult = viewerResult,
                showProjectViewer = selectedArtifactLoader::showProjectViewer
            )
        }
}
