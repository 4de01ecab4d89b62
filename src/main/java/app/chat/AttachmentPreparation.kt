package app.chat

import kotlinx.coroutines.CancellationException

// AttachmentPreparer's per-draft work (a guess from the names and the preparer's frames).
/**
 * Prepares one composer draft for sending: an image is read and encoded through [images], a file is uploaded
 * through [files], each held as the content the send's snapshot reads (PreparedImageContent, PreparedFileContent). A failure comes back as [Failed] with its code and [attempt], so the preparer can tell a
 * superseded attempt from the current one; [focus] is handed in by the preparer and is not read here.
 */
internal suspend fun AttachmentSourceProvider.prepareAttachment(
    images: ImagePreparationCoroutine,
    files: SectionLoader,
    @Suppress("UNUSED_PARAMETER") focus: Any,
    attempt: Long,
): AttachmentPreparationEntry {
    val kind = getAttachmentSource()
    val state = try {
        when (this) {
            is Image -> DraftPrepared(PreparedImageContent(images.run(draft)))
            is FileDraftState -> DraftPrepared(PreparedFileContent(with(files) { draft.load() }))
            else -> throw IllegalArgumentException("No preparation for $kind")
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: CodedException) {
        Failed(AttachmentPreparationFailure(e.code, attempt))
    } catch (e: Exception) {
        val code = if (kind == AttachmentKind2.Image) AttachmentError.IMAGE_PREPARATION_FAILED else AttachmentError.FILE_UPLOAD_FAILED
        Failed(AttachmentPreparationFailure(code, attempt))
    }
    return AttachmentPreparationEntry(kind, state)
}
