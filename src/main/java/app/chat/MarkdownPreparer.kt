/*
 * Builds an ArtifactMarkdownDocumentPlan from raw bytes on Dispatchers.Default and publishes it
 * through Compose states. isReady is cleared first, ends true on both success and failure, and
 * stays false only on cancellation. notifyRejection tells the caller whether the plan carries a
 * rejection reason, which the log reports as plain instead of rich mode.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

// ========== Markdown prepare 引入的状态回调 ==========

// === Methods ===
internal suspend fun prepareMarkdownDoc(
    text: ByteArray,
    isReady: MutableState<Boolean>,
    notifyRejection: MutableState<(Boolean) -> Unit>,
    document: MutableState<ArtifactMarkdownDocumentPlan?>,
) {
        isReady.value = false
        try {
            val prepared = withContext(Dispatchers.Default) {
                ArtifactMarkdownDocumentPlan(text)
            }
            // The callback runs before document is assigned and receives true when the plan has a
            // rejection.
            notifyRejection.value(prepared.rejection != null)
            document.value = prepared
            isReady.value = true
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "artifact_markdown_prepared mode=${if (prepared.rejection == null) "rich" else "plain"} reason=${prepared.rejection ?: "within_budget"} bytes=${text.size} chars=${prepared.source.length} chunks=${prepared.chunks.size} compact=${prepared.compact} source_chunks=${prepared.sourceRanges.size}",
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // On failure, document keeps its previous value and the callback is told false, so the
            // caller is not signalled a rejection.
            isReady.value = true
            notifyRejection.value(false)
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "artifact_markdown_prepare_failed error_type=${error::class.simpleName}",
            )
        }
}
