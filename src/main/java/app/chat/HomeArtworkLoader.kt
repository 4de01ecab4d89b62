/*
 * Turns a lazy list position and pixel offset into a transcript reading position by matching the
 * visible item's key to its render row. The same object serves as the image-load listener for home
 * guidance artwork: success is ignored and failures are logged with their cause.
 */
package app.chat

import app.diagnostics.AppLogger
import androidx.compose.foundation.lazy.LazyListLayoutInfo as LayoutInfo
import app.model.ValueItem as ResolvedItem
import app.ui2.ImageLoadListener as RemoteArtworkCallback
import app.ui2.LoadError as RemoteArtworkFailure

internal object HomeArtworkLoader : RemoteArtworkCallback {
    fun buildArtworkSpec(
        layout: LayoutInfo,
        position: Int,
        offset: Int,
        rowsByKey: Map<Any, ConversationRenderRow>,
    ): VmTranscriptReadingPosition? {
        val visibleItem = layout.visibleItemsInfo.firstOrNull { it.index == position }
        // Only a visible item with a String key that maps to a render row yields a position;
        // otherwise the result is null.
        val key = visibleItem?.key as? String ?: return null
        val row = rowsByKey[key] ?: return null
        return VmTranscriptReadingPosition(
            itemKey = row.logicalRow.key,
            renderKey = key,
            revision = ((row.logicalRow as? VmItem)?.value as? ResolvedItem)?.value?.revision,
            offset = offset,
        )
    }

    override fun onSuccess() = Unit

    override fun onError(error: RemoteArtworkFailure) {
        AppLogger.warn("Alnevio.App", "home_guidance_artwork_load_failed", error.cause)
    }
}
