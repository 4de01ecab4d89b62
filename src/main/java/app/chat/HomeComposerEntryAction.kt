/*
 * Describes one composer entry action, with a fresh random UUID id unless one is given.
 */
package app.chat

import java.util.UUID

data class HomeComposerEntryAction(
    val id: String = UUID.randomUUID().toString(),
    val action: InputControl,
    val attachmentId: String? = null,
    val textPosition: HomeComposerTextPosition? = null,
    val suggestionText: String? = null,
)
