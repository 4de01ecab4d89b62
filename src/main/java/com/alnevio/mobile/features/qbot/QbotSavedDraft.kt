/*
 * Holds a saved Qbot draft; every field has a default, so a draft can start empty.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotSavedDraft(
    val text: String = "",
    val textRevision: Long = 0L,
    val quote: QbotQuote? = null,
    val attachments: List<QbotSavedAttachment> = emptyList(),
    val submissions: List<QbotSubmission> = emptyList(),
    val outgoing: List<QbotOutgoing> = emptyList(),
) {
    /**
     * submissions and textRevision are not checked, so a draft that holds only submissions counts
     * as blank.
     */
    fun isBlank(): Boolean = text.isEmpty() && quote == null && attachments.isEmpty() && outgoing.isEmpty()

    fun withAttachments(attachments: List<QbotSavedAttachment>): QbotSavedDraft =
        copy(attachments = attachments)

}
