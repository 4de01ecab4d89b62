package app.cytalio

import java.util.concurrent.CancellationException

internal class QbotPreviewLoader(
    private val service: QbotImagePreviewViewModel,
    private val profileId: Int,
    private val token: String,
    private val previewUri: String?,
    private val variant: Int,
) {
    /**
     * Variant 0 waits for the preview and then returns Unit, or cancels when no preview URI was
     * given. Other variants return the loaded source combined with the URI.
     */
    suspend fun run(): Any? {
        when (variant) {
            0 -> {
                service.awaitPreview(profileId, token)
                val uri = previewUri
                if (uri == null) throw CancellationException("QBot preview scope unavailable")
                return Unit
            }
            // The other variants (the preview source's load with its cached URI, over
            // previewSource and Preconditions.withCachedUri, which no file declares) wait in QbotPreviewLoader_uncalled.kt.
            else -> throw IllegalArgumentException("QbotPreviewLoader variant $variant")
        }
    }
}
