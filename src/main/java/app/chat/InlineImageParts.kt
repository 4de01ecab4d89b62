package app.chat

import app.model.ArtifactListItem

// The inline image loader's network load and its states (loadInlineImage).

/** Loads an artifact's image bytes from the session through [context]'s content loader; [unused] is never read. */
internal class ApprovalEventCollector(private val context: ArtifactImageContext, private val unused: Any?) {
    suspend fun invoke(artifact: ArtifactListItem): Any = context.loadContent.run(artifact).data
}

/** The image is loading: the built loading state. */
typealias LoadingModel = HelpState

/** The image could not be loaded: the built failure state. */
typealias FailedModel = ImageLoadFailed
