// The variants above 0 of QbotPreviewLoader (app/cytalio/QbotPreviewLoader.kt), over QbotImagePreviewViewModel.previewSource
// and Preconditions.withCachedUri, which no file declares; moved here line for line, out of the build (bots).
package app.cytalio

import java.util.concurrent.CancellationException

internal class QbotPreviewLoaderRest(private val service: QbotImagePreviewViewModel, private val profileId: Int, private val token: String, private val previewUri: String?, private val variant: Int) {
    suspend fun run(): Any? {
        when (variant) {
            else -> {
                service.awaitPreview(profileId, token)
                return Preconditions.withCachedUri(service.previewSource.load(), previewUri)
            }
        }
    }
}
