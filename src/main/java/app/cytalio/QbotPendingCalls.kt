// bots (session 37): members the part's pending frames call on built owners, written from those calls (each names
// its caller; bodies are guesses from the names, named in README, session 37 bots).
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem

/**
 * The [index]th attachment image of [item] as [repository] shows it in this session (AttachmentImageLoader runs it
 * under the repository's valid session): the local uri the item holds there, or null.
 */
internal fun QbotSession.loadArtifact(repository: QbotRepository, index: Int, item: QbotItem): String? =
    repository.getEventDisplayContent(item, index)
