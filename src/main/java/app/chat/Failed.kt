/*
 * Attachment preparation state that carries the failure that ended preparation.
 */
package app.chat

internal data class Failed(val failure: AttachmentPreparationFailure) : AttachmentPreparationState
