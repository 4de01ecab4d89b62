/*
 * Cleans up draft attachments and reloads the selection. Each call compares every item against the
 * current existing list by equality and deletes the draft file of each one missing from it. It
 * then starts a LoadArtifactsCoroutine over the selected items through
 * CoroutineScope2.launchUndispatched, mapping mode 0 to 0 and any other mode to 1.
 */
package app.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import app.cache2.AttachmentStorage
import kotlinx.coroutines.CoroutineScope

internal class StaleItemRemover(
    private val items: ArrayList<AttachmentItem>,
    private val scope: CoroutineScope,
    private val selectedItems: ArrayList<AttachmentItem>,
    private val existingState: MutableState<List<AttachmentItem>>,
    private val repository: AttachmentStorage,
    private val key: String,
    private val context: Context,
    private val callback: PreparedAttachmentSnapshot,
    private val mode: Int
) : () -> Unit {

    override fun invoke() {
        // Discard items that are not in the existing list, then reload the selection
        val filtered = items.filter { item -> !existingState.value.any { existing -> existing == item } }
        filtered.forEach { DeviceScreens.deleteDraftFile(it) }
        CoroutineScope2.launchUndispatched(
            scope,
            selectedItems,
            LoadArtifactsCoroutine(repository, key, context, selectedItems, callback, if (mode == 0) 0 else 1)
        )
    }
}
