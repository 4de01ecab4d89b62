package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/** The voice settings sheet's look in its own words: whether it shows the drag handle above its content. */
fun AppBottomSheetStyle(showDragHandle: Boolean = true): BottomSheetStyle = BottomSheetStyle(showGrabber = showDragHandle)

/**
 * A modal bottom sheet over the screen in [style] (the grabber, the background, the scrim, the largest share of the
 * screen it may take, its top corners, whether back closes it); [containerColor], when given, is its background. A tap outside it, a
 * swipe down or back calls [onDismissRequest], unless it is not [dismissible] (a device being added): then nothing
 * closes it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    dismissible: Boolean = true,
    style: BottomSheetStyle = BottomSheetStyle(),
    containerColor: Color? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { value -> dismissible || value != SheetValue.Hidden },
    )
    val maxHeight = style.maximumHeightFraction?.let { fraction ->
        Modifier.heightIn(max = (LocalConfiguration.current.screenHeightDp * fraction).dp)
    } ?: Modifier
    ModalBottomSheet(
        onDismissRequest = { if (dismissible) onDismissRequest() },
        modifier = modifier.then(maxHeight),
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = style.cornerRadius, topEnd = style.cornerRadius),
        containerColor = containerColor ?: style.backgroundColor ?: getThemeLocals().surface,
        scrimColor = style.scrimColor ?: BottomSheetDefaults.ScrimColor,
        dragHandle = if (style.showGrabber) ({ BottomSheetDefaults.DragHandle() }) else null,
        properties = ModalBottomSheetProperties(shouldDismissOnBackPress = dismissible && style.draggable),
        content = content,
    )
}
