package app.auth3

import app.chat.ShareAttachments
import kotlinx.coroutines.flow.MutableStateFlow

// ---- What the share import job (ShareImportJob) calls ----

/** The pending share's state the import job stages its attachments onto (ShareIntentHandler.stateHolder). */
internal class ShareStateHolder(val state: MutableStateFlow<SystemShareRequest?>)

/**
 * The import job's end when its request is no longer the pending one: what it imported is released (its files
 * deleted), on the dispatcher the job runs it on.
 */
internal class ComposeHelper(private val payload: ShareAttachments) {
    operator fun invoke() = AttachmentPersistence.purgeRequest(payload)
}
