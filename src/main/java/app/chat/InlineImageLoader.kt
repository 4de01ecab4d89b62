/*
 * Loads an artifact's inline image in two stages. A cached copy is read and shown first, or a
 * loading marker is set. Unless that copy is fresh, a gated network fetch follows and its result
 * replaces the cached one. Oversized byte arrays from either source are dropped, and any failure
 * other than cancellation counts as no result.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ArtifactListItem
import app.model.ImageLoadMode
import kotlinx.coroutines.CancellationException

// Byte-array images above 20 MiB are not shown inline.
private const val MAX_INLINE_IMAGE_BYTES = 20_971_520

internal suspend fun loadInlineImage(
    artifact_: ArtifactListItem,
    isLoading_: MutableState<Boolean>,
    loadReference: ArtifactImageContext,
    image_: MutableState<Any?>
) {
    // The loading flag is cleared before any work starts.
    isLoading_.value = false
    val cached_ = try {
        ComposeRenderers.readCache(artifact_, ImageLoadMode, InvokeWithInput(loadReference, null))
    } catch (e: Exception) {
        // Rethrowing cancellation keeps coroutine cancellation working; any other error is treated
        // as a cache miss.
        if (e is CancellationException) throw e
        null
    }
    val usableCached_ = cached_?.takeIf {
        val data_ = it.model
        !(data_ is ByteArray && data_.size > MAX_INLINE_IMAGE_BYTES)
    }
    val cachedPresent_ = usableCached_ != null
    val cachedFresh_ = usableCached_?.isFresh == true
    AppLogger.log(LogLevel.INFO, "Tessel.State", "artifact_inline_image source=cache present=" + cachedPresent_ + " fresh=" + cachedFresh_, null)
    image_.value = if (usableCached_ != null) LoadedModel(usableCached_.model) else LoadingModel
    // A fresh cached copy ends the load, so no network request is made.
    if (cachedFresh_) return

    val network_ = try {
        ComposeRenderers.runGated(
            artifact_.size,
            "artifact_inline_image_gate",
            ImageLoadMode,
            MutexRunner.DEFAULT,
            ComposerSuspendLambda2(ApprovalEventCollector(loadReference, null), artifact_, null, 1)
        )
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        null
    }
    val usableNetwork_ = network_?.takeIf { !(it is ByteArray && it.size > MAX_INLINE_IMAGE_BYTES) }
    AppLogger.log(
        LogLevel.INFO,
        "Tessel.State",
        "artifact_inline_image source=network " +
            "result=" + (if (usableNetwork_ != null) "loaded" else "failed") +
            " kept_cache=" + (usableNetwork_ == null && usableCached_ != null),
        null
    )
    // Example: the network fails and the cache is stale but present, so the stale model stays
    // shown and the log reports kept_cache=true; with no cache either, the state becomes
    // FailedModel.
    image_.value = when {
        usableNetwork_ != null -> LoadedModel(usableNetwork_)
        usableCached_ != null -> LoadedModel(usableCached_.model)
        else -> FailedModel
    }
}
