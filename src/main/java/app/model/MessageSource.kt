package app.model

/**
 * The message source's artifact access as the conversation's block and detail content import it (part chat, chatK):
 * the same [ArtifactAccessMode] that app.chat names `MessageSource` (ArtifactSharing.kt).
 */
typealias MessageSource = ArtifactAccessMode
