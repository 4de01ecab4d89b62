package app.cytalio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * A voice session as one screen presents it: the live session (callers read it as their own
 * session type), the scene it is drawn in, whether its sheet is raised, and where its orb sits.
 */
class PresentationHandle(
    @JvmField val session: Any?,
    @JvmField val scene: Any?,
    @JvmField val flagState: MutableState<Boolean> = mutableStateOf(false),
    @JvmField val placementState: MutableState<Any?> = mutableStateOf(null),
) {
    /** The orb's placement; it is the value [placementState] holds. */
    var displayMode: Any?
        get() = placementState.value
        set(value) {
            placementState.value = value
        }
}
