package app.session3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The selected range of the transcript, while one is being picked. */
class SelectionController {
    val active: MutableState<Boolean> = mutableStateOf(false)
    val target: MutableState<Any?> = mutableStateOf(null)

    fun setActive(value: Boolean) {
        active.value = value
    }

    fun setTarget(value: Any?) {
        target.value = value
    }
}
