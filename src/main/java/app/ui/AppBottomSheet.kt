package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** How an [AppBottomSheet] looks: whether it shows the drag handle above its content. */
data class AppBottomSheetStyle(
    val showDragHandle: Boolean = true,
)

/** A modal bottom sheet over the screen; a tap outside it, a swipe down or back calls [onDismiss]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBottomSheet(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    style: AppBottomSheetStyle = AppBottomSheetStyle(),
    content: @Composable ColumnScope.() -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        containerColor = getThemeLocals().surface,
        dragHandle = if (style.showDragHandle) ({ BottomSheetDefaults.DragHandle() }) else null,
        content = content,
    )
}
