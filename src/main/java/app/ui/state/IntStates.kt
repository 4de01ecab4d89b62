package app.ui.state

import androidx.compose.runtime.MutableIntState

/** Adds [delta] to [state] (CameraCaptureAction counts its capture signal up by one with it). */
fun updateIntState(state: MutableIntState, delta: Int) {
    state.intValue += delta
}
