/*
 * Updates the image loader's artifact reference for a draft, tagged Share or Save by mode; nothing
 * happens when draftId is null.
 */
package app.cytalio

import app.audit.ShareAction

private class DraftSyncTask(
    private val userId: Int,
    private val repository: QbotImagePreviewViewModel,
    private val draftId: String?,
    private val mode: Int,
) {
    suspend fun run(layoutVersion: String, layoutProvider: Long) {
        // Only mode 0 means Share; any other value, such as 1 or -1, means Save.
        val type = if (mode == 0) ShareAction.Share else ShareAction.Save
        
        if (draftId != null) {
            repository.imageLoader.updateArtifactReference(
                generation = userId,
                provider = type,
                reference = draftId,
                label = layoutVersion,
                size = layoutProvider,
            )
        }
    }
}
