package app.cytalio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope

// Marks the flag ready once the first frame has been produced.
fun ReadyFlagSetter(readyFlag: MutableState<Boolean>): suspend CoroutineScope.() -> Unit = {
    withFrameNanos { }
    readyFlag.value = true
}
