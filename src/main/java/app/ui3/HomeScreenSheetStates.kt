package app.ui3

import androidx.compose.runtime.MutableState

/** The home screen's task-detail sheet flags, as the detail presentation's log reads them. */
object HomeScreenComposables {
    /** Whether the detail sheet is expanded (the sheet's own flag). */
    @JvmStatic
    fun isSheetExpanded(state: MutableState<Boolean>): Boolean = state.value

    /** Whether the full-screen scrim behind the detail shows. */
    @JvmStatic
    fun isScrimVisible(state: MutableState<Boolean>): Boolean = state.value
}
