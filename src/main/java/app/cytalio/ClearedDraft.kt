/*
 * Holds a draft revision with upload sessions keyed by string.
 */
package app.cytalio

data class QbotClearedDraft(
    val revision: Long,
    val attachments: Map<String, UploadSession>
)
