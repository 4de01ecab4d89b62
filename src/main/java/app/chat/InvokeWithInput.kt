package app.chat

import app.model.ArtifactListItem

internal class InvokeWithInput(
    private val owner: ArtifactImageContext,
) {
    suspend operator fun invoke(input: ArtifactListItem): Any? {
        // Delegates to the owner's cached content lookup. The result type is left untyped.
        return owner.loadCachedContent(input)
    }
}
