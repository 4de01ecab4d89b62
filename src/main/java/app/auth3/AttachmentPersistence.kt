package app.auth3

import app.chat.ShareAttachments

/** The app-owned copies that a system share's import made. */
object AttachmentPersistence {
    /** Deletes the copies of a dropped or stale share's drafts. */
    fun purgeRequest(attachments: ShareAttachments) {
        attachments.releaseAttachments()
    }
}
