package app.chat

import app.model.ArtifactListItem

/**
 * The site files of a cut message preview, as MessageContent.RenderMessage reads them: the artifact
 * files that DeviceScreens.rewriteArtifactLinks took out of the text.
 */
@Suppress("UNCHECKED_CAST")
internal val ConversationBodyDisplay.files: List<ArtifactListItem>
    get() = siteFiles as List<ArtifactListItem>

/** A site file's key in a cut message preview (MessageContent.RenderMessage keys its cards by it): its artifact id, else its path. */
internal val ArtifactListItem.id: String get() = artifactID ?: path
