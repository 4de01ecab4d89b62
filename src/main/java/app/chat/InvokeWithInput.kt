package app.chat

import app.model.ArtifactListItem

internal class InvokeWithInput(
    private val owner: ArtifactImageContext,
) {
    /** The form the inline image loader builds: a second slot it leaves null. */
    constructor(owner: ArtifactImageContext, unused: Any?) : this(owner)

    suspend operator fun invoke(input: ArtifactListItem): Any? {
        // Delegates to the owner's cached content lookup. The result type is left untyped.
        return owner.loadCachedContent(input)
    }
}
