package app.chat

import app.chat.ui.ImageError
import app.model.OutgoingImageContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImagePreparationCoroutine(private val processor: ArtifactFetcher) {
        suspend fun run(draft: ConversationImageDraft): OutgoingImageContent {
                try {
                        // Fetching and processing the image run on the IO dispatcher.
                        return withContext(Dispatchers.IO) {
                                processor.fetchArtifact(draft.uri)
                        }
                } catch (Throwable: TaskFailureException) {
                        // Both size failures map to IMAGE_TOO_LARGE and both read failures map to
                        // IMAGE_PREPARATION_FAILED. The when is exhaustive over ImageError, so a
                        // new ImageError value must be added here.
                        val reportableError = when (Throwable.reason) {
                                ImageError.SOURCE_TOO_LARGE, ImageError.OUTPUT_TOO_LARGE -> AttachmentError.IMAGE_TOO_LARGE
                                ImageError.CANNOT_OPEN, ImageError.CANNOT_DECODE -> AttachmentError.IMAGE_PREPARATION_FAILED
                        }
                        // The original exception is passed along as the cause.
                        throw CodedException(reportableError, Throwable)
                }
        }
}
