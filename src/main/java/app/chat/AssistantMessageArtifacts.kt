/*
 * Bundles the artifact hooks and settings for an assistant message: loading content and
 * thumbnails, opening an artifact, and looking up its download state. Each hook is nullable, and
 * the access mode is always set.
 */
package app.chat

import app.model.ArtifactAccessMode
import app.model.ArtifactListItem as ArtifactCard
import app.model.ConversationArtifactContent as LoadedArtifact
import app.download.DownloadResult as ArtifactDownloadState

internal data class AssistantMessageArtifacts(
    val artifactThumbnailCacheSessionID: String?,
    val loadArtifactContent: (suspend (ArtifactCard) -> LoadedArtifact)?,
    val loadArtifactThumbnail: (suspend (ArtifactCard, Int) -> String?)?,
    val onOpenArtifact: ((ArtifactCard) -> Unit)?,
    val artifactDownloadStateFor: ((ArtifactCard) -> ArtifactDownloadState?)?,
    val artifactAccessMode: ArtifactAccessMode,
)
