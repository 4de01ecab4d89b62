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
internal suspend fun loadSiteCardDescriptor(
    repository: ArtifactImageContext,
    artifact: ArtifactListItem,
    onReady: DispatchingFunctionReference,
): Any? {
    val content = repository.loadContent.run(artifact)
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

/** The descriptor load as the site card opener's timed block ([loadSiteCardDescriptor] over its captures). */
internal class SiteCardDescriptorLoader(
    private val repository: ArtifactImageContext,
    private val artifact: ArtifactListItem,
    private val onReady: DispatchingFunctionReference,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Any? = loadSiteCardDescriptor(repository, artifact, onReady)
}
