package app.ui.design

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.BottomSheetStyle
import app.ui.getThemeLocals

/**
 * How an [AppBottomSheet] shows: whether a tap outside (or a swipe down) dismisses it, its close button's modifier,
 * whether it opens at full height or at most [maxHeightFraction] of the screen, its top corners, scrim and container
 * colours (null: the theme's), and whether it keeps above the keyboard (the app's sheet keeps the system bars' insets,
 * so [edgeToEdge] is not read).
 */
data class SheetStyle(
    val dismissOnOutsideClick: Boolean = true,
    val closeButtonModifier: Modifier = Modifier,
    val fullHeight: Boolean = false,
    val maxHeightFraction: Float = 1f,
    val cornerRadius: Dp = 16.dp,
    val scrimColor: Color? = null,
    val containerColor: Color? = null,
    val imeAware: Boolean = false,
    val edgeToEdge: Boolean = false,
)

/**
 * A modal bottom sheet with an optional [header] above its content and a close button at its top end, shown through
 * the app's sheet ([app.ui.AppBottomSheet]) in [style]; the close button, back, and (when the style allows it) a tap
 * outside or a swipe down call [onDismissRequest].
 */
@Composable
fun AppBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    showCloseButton: Boolean = false,
    style: SheetStyle = SheetStyle(),
    header: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val maxHeight = LocalConfiguration.current.screenHeightDp.dp * style.maxHeightFraction
    app.ui.AppBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        dismissible = style.dismissOnOutsideClick,
        style = BottomSheetStyle(
            showGrabber = false,
            cornerRadius = style.cornerRadius,
            scrimColor = style.scrimColor,
        ),
        containerColor = style.containerColor,
    ) {
        // A sheet that a tap outside does not close still closes on back.
        BackHandler(enabled = !style.dismissOnOutsideClick, onBack = onDismissRequest)
        var body = Modifier.fillMaxWidth()
        if (style.fullHeight) body = body.fillMaxHeight(style.maxHeightFraction)
        if (style.imeAware) body = body.imePadding()
        Box(body) {
            Column(Modifier.fillMaxWidth()) {
                header?.invoke()
                Column(Modifier.fillMaxWidth().heightIn(max = maxHeight), content = content)
            }
            if (showCloseButton) {
                IconButton(
                    onClick = onDismissRequest,
                    modifier = style.closeButtonModifier.align(Alignment.TopEnd).padding(8.dp),
                ) {
                    Icon(Icons.Filled.Close, contentDescription = null, tint = getThemeLocals().textSecondary)
                }
            }
        }
    }
}
