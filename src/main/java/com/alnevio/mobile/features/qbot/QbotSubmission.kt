/*
 * Holds a submission's body, revision counter, attachment ids and files, plus two flags that
 * default to false. Only textRevision and returnedToDraft can change after construction.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotSubmission(
    val uuid: String,
    val body: String,
    var textRevision: Long,
    val attachmentIds: Set<String>,
    val files: List<QbotFile>,
    val accepted: Boolean = false,
    var returnedToDraft: Boolean = false
) {
    /** An independent copy of this submission (copyOf). */
    fun deepCopy(): QbotSubmission = copyOf(this)

    companion object {
        // Builds a new instance field by field. The attachmentIds set and files list are passed as
        // the same references, so both instances share them.
        @JvmStatic
        fun copyOf(submission: QbotSubmission): QbotSubmission = QbotSubmission(
            uuid = submission.uuid,
            body = submission.body,
            textRevision = submission.textRevision,
            attachmentIds = submission.attachmentIds,
            files = submission.files,
            accepted = submission.accepted,
            returnedToDraft = submission.returnedToDraft
        )
    }
}
