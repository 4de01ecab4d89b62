/*
 * Loads an artifact's full content into Compose state for a detail view. It first checks the view
 * policy and that a content loader exists. It then shows any cached copy while the loader runs,
 * and finally stores Loaded, Unpreviewable (too large or low memory) or Failed. loadingState is
 * true only while no cached copy is on screen and is cleared once the fetch ends; cancellation is
 * rethrown from both catches.
 */
package app.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import app.model.ArtifactListItem
import app.model.ConversationArtifactContent
import app.model.ArtifactAccessMode
import app.session2.ArtifactTooLargeException
import app.session2.LowMemoryException
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import java.util.concurrent.CancellationException

internal suspend fun loadArtifactDetail(
    artifactPolicy: ArtifactAccessMode,
    onPolicyBlocked: () -> Unit,
    contentLoader: (suspend (ArtifactListItem) -> ConversationArtifactContent)?,
    cacheLoader: (suspend (ArtifactListItem) -> ConversationArtifactContent?)?,
    request: ArtifactListItem,
    notFoundMessage: String,
    genericMessage: String,
    detailState: MutableState<ArtifactDetailResult?>,
    loadingState: MutableState<Boolean>,
    context: Context,
) {
    if (!artifactPolicy.canView()) {
        detailState.value = ArtifactDetailResult.Failed(
            message = "Artifact viewing is disabled by organization policy",
        )
        // onPolicyBlocked runs only on this early path; a policy change during the fetch ends in
        // the catch below without calling it.
        onPolicyBlocked()
        return
    }

    val fetcher = contentLoader ?: run {
        detailState.value = ArtifactDetailResult.Failed(message = "No content available")
        return
    }

    detailState.value = ArtifactDetailResult.Loading
    // Loading starts cleared and is set only when there is no cached copy to show.
    loadingState.value = false

    // Show cached content first, if any, while the full content loads
    val cachedContent = try {
        cacheLoader?.invoke(request)
    } catch (err: Exception) {
        // A failing cache read counts as no cache, but cancellation must still stop the load.
        if (err is CancellationException) throw err
        null
    }

    if (cachedContent != null) {
        detailState.value = ArtifactDetailResult.Loaded(cachedContent)
    } else {
        loadingState.value = true
    }

    AppLogger.log(
        LogLevel.INFO,
        "Alnevio.State",
        "artifact_detail_load source=cache present=${cachedContent != null}",
        null,
    )

    val result = try {
        val content = fetcher(request)
        // Policy is checked again because it can change while the fetch suspends; this error takes
        // the same failure path as a fetch error.
        if (!artifactPolicy.canView()) {
            error("Artifact viewing is disabled by organization policy")
        }

        ArtifactDetailResult.Loaded(content)
    } catch (err: Exception) {
        if (ComposeRenderers.isNotFoundError(err)) {
            loadingState.value = false
        }
        if (err is CancellationException) throw err
        val failed = when (err) {
            is ArtifactTooLargeException -> ArtifactDetailResult.Unpreviewable(
                reason = MemoryPressure.TOO_LARGE,
                declaredBytes = err.declaredBytes,
            )

            is LowMemoryException -> ArtifactDetailResult.Unpreviewable(
                reason = MemoryPressure.LOW_MEMORY,
                declaredBytes = err.declaredBytes,
            )

            else -> {
                val message = if (ComposeRenderers.isNotFoundError(err)) {
                    notFoundMessage
                } else {
                    err.message ?: genericMessage
                }
                ArtifactDetailResult.Failed(message = message)
            }
        }
        // Example: a cached copy is shown and the fetch fails with a generic error, so the cache
        // stays on screen. A not-found error, a size or memory result, or a missing cache lets the
        // failure replace it.
        val shouldKeepCached = cachedContent != null &&
            failed is ArtifactDetailResult.Failed &&
            !ComposeRenderers.isNotFoundError(err)
        val kept = if (shouldKeepCached) ArtifactDetailResult.Loaded(cachedContent!!) else failed
        // kept !== failed is true exactly when the cached copy was substituted, since that branch
        // builds a new Loaded.
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "artifact_detail_load source=network result=failed kept_cache=${kept !== failed}",
            null,
        )
        kept
    }
    loadingState.value = false
    detailState.value = result
}
