package app.chat
import app.bridge.DispatchingFunctionReference

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ArtifactListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads an artifact's site-card descriptor off the main thread and passes its id to [onReady].
 */
private suspend fun loadSiteCardDescriptor(
    repository: ArtifactImageContext,
    artifact: ArtifactListItem,
    onReady: DispatchingFunctionReference,
): Any? {
    val content = repository.loadContent(artifact)
    // Parsing runs on the Default dispatcher; loading the content and calling onReady stay on the
    // caller's context.
    val document = withContext(Dispatchers.Default) {
        ArtifactParsingUtils.buildSiteDocument(content)
    }
    AppLogger.log(
        LogLevel.INFO,
        "Alnevio.State",
        "site_card stage=descriptor result=ready",
        null
    )
    // The result of onReady is passed back to the caller unchanged.
    return onReady.invoke(document.siteId)
}
