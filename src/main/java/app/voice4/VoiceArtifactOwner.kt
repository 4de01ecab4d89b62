package app.voice4

import app.model.DeliveredArtifactFile
import app.model.Message2

/**
 * The session an artifact of a voice message opens in: the voice conversation's owner when it has
 * one, else the task turn that delivered the message (its turn id, or the message itself).
 */
fun resolveVoiceArtifactOwner(message: Message2, file: DeliveredArtifactFile, owner: String?): String =
    owner?.takeIf { it.isNotBlank() } ?: message.turnID ?: message.messageId
