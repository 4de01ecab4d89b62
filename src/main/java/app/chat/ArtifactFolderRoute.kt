package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.model.ArtifactListResult
import app.model.ArtifactPage
import app.navigation.NavigationEntry
import app.ui3.ArtifactAction
import kotlinx.coroutines.CoroutineScope

/**
 * The "artifacts" route's screen (ComposableDestination 1): one folder ([folderPath], null for the top one) of the
 * artifacts of session [sessionId], read through the session's conversation view model in the detail cache. Without
 * that view model the route pops itself ("vm_miss"); so does it when the account may not view artifacts and the
 * route carries no cloud artifact exemption ("view_denied"). A sub-folder opens this route again, a file the
 * artifact detail, both through the session's [ArtifactAction]s.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ByteImageComposable.show(
    sessionId: String,
    folderPath: String?,
    allowCloudArtifactExemption: Boolean,
    navigator: NavigationEntry,
) {
    val cache = DetailCache.current
    val viewModel = remember(cache, sessionId) { synchronized(cache.lock) { cache.entries[ThreadSession(sessionId)] } }
    if (viewModel == null) {
        LaunchedEffect(sessionId) { (ArtifactsMissPopEffect(sessionId, navigator, null) as suspend CoroutineScope.() -> Unit)(this) }
        return
    }
    if (!viewModel.artifactsEnabled() && !allowCloudArtifactExemption) {
        LaunchedEffect(sessionId) { (ArtifactsPopAction(sessionId, navigator, null) as suspend CoroutineScope.() -> Unit)(this) }
        return
    }
    val repository = viewModel.sandboxUrlResolver
    val loadPage: suspend (Int) -> ArtifactListResult = remember(repository, sessionId) {
        { offset -> repository.loadArtifacts(sessionId, offset, ArtifactPage.LIMIT) }
    }
    val openFolder = remember(cache, sessionId, navigator) { ArtifactAction(cache, sessionId, navigator, 0) }
    val openFile = remember(cache, sessionId, navigator) { ArtifactAction(cache, sessionId, navigator, 1) }
    ArtifactFolder(folderPath, loadPage, { openFolder(it) }, { openFile(it) }, navigator::pop)
}
