package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The home screen's task-detail sheet flags, as the detail presentation's log reads them. */
object HomeScreenComposables {
    /** Whether the detail sheet is expanded (the sheet's own flag). */
    @JvmStatic
    fun isSheetExpanded(state: MutableState<Boolean>): Boolean = state.value

    /** Whether the full-screen scrim behind the detail shows. */
    @JvmStatic
    fun isScrimVisible(state: MutableState<Boolean>): Boolean = state.value

    /** Whether a sheet shows, over an Int state that is 0 while it is hidden (StateUpdater kind 14's layer alpha). */
    @JvmStatic
    fun isSheetVisible(state: MutableState<Int>): Boolean = state.value != 0

    /** [app.ui3.DualPaneSplitter] with its width as a plain dp number, as Java restarts it (AvatarRenderer kind 2). */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    @Composable
    fun DualPaneSplitter(
        leftWidth: Float,
        containerWidthPx: Int,
        enabled: Boolean,
        onLeftWidthChange: (Dp) -> Unit,
        onLeftWidthCommit: (Dp) -> Unit,
        modifier: Modifier,
        sidebar: Function2<*, *, *>,
        workspace: Function2<*, *, *>,
    ) = app.ui3.DualPaneSplitter(
        leftWidth.dp, containerWidthPx, enabled, onLeftWidthChange, onLeftWidthCommit, modifier,
        sidebar as @Composable () -> Unit, workspace as @Composable () -> Unit,
    )
}
