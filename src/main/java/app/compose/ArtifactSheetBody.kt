package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.account.SecondaryApi
import app.chat.ArtifactsState
import app.chat.ResourceContent
import app.chat.VmResourceSelection
import app.chat.DispatchLambda
import androidx.compose.runtime.remember

/**
 * The VM resource sheet's body, as ArtifactSheetContent draws it inside the sheet: the
 * top of the opened stack ([artifacts], [root] when empty), its saved state keyed by it so a lower entry comes back
 * as it was; a loaded child or an opened item is pushed on the stack. [onSelect] takes an artifact the content opens,
 * [onOpen] an uploaded file; [allowsTextInteraction] is handed to the content. [titleState] is the sheet's title
 * override, which the content leaves as it is.
 */
@Composable
internal fun ArtifactSheetBody(
    stateHolder: SaveableStateHolder,
    artifacts: SnapshotStateList<*>,
    root: ArtifactsState,
    repository: SecondaryApi?,
    onClose: () -> Unit,
    titleState: MutableState<*>,
    allowsTextInteraction: Boolean,
    onSelect: (Any?) -> Any?,
    onOpen: (Any?) -> Any?,
) {
    @Suppress("UNCHECKED_CAST")
    val stack = artifacts as SnapshotStateList<VmResourceSelection>
    val current = stack.lastOrNull() ?: root
    stateHolder.SaveableStateProvider(current) {
        ResourceContent(
            request = current.request,
            sourceRepository = requireNotNull(repository),
            kind = current.kind,
            onClose = onClose,
            onLoad = { loaded -> stack.add(VmResourceSelection(loaded, current.kind)) },
            onOpen = remember(stack) { DispatchLambda(0, stack) }::invoke,
            onRefresh = { onSelect(it) },
            allowsTextInteraction = allowsTextInteraction,
            onInteraction = { onOpen(it) },
        )
    }
}
