package app.cytalio

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Sets [visible] once a short delay has passed.
internal class DelayedEnableFlag(private val visible: MutableState<Boolean>) {
    suspend fun run() {
        // The delay is 150 milliseconds; cancelling the coroutine first leaves visible unchanged.
        kotlinx.coroutines.delay(150)
        visible.value = true
    }
}
