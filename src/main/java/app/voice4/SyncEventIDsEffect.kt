/*
 * Builds a key set from the delivered files and docks the panel when any key appears that the
 * previous set lacked.
 */
package app.voice4

import app.model.DeliveredArtifactFile
import app.cytalio.PresentationHandle as SelectionCache
import androidx.compose.runtime.MutableState

suspend fun SyncEventIDsEffect(
    items: List<DeliveredArtifactFile>,
    panel: SelectionCache,
    eventIDsState: MutableState<Set<String>?>,
) {
    // Each key joins deliveryId, path and mtime, as in "d1:a.txt:5", so a changed mtime counts as
    // a new key.
    val newEventIDs =
        items
            .map { item ->
                "${item.deliveryId}:${item.path}:${item.mtime}"
            }
            .toSet()
    val previousEventIDs = eventIDsState.value
    // A null previous set means no earlier run, so keys are stored without docking; files that
    // were only removed never dock the panel.
    if (previousEventIDs != null && newEventIDs.minus(previousEventIDs).isNotEmpty()) {
        panel.displayMode = VoiceOrbPlacement.DOCKED
    }
    eventIDsState.value = newEventIDs
}
