/*
 * After one tap timeout, clears the pressed flag only if the selected index still equals the
 * captured one, so a newer selection keeps its pressed state.
 */
package app.chat

import android.view.ViewConfiguration
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class PressedStateResetter(
    private val expectedIndex: Int,
    private val selectedIndexFlow: MutableState<Int>,
    private val pressedFlow: MutableState<Boolean>
) {
    suspend fun reset() {
        val delayMs = ViewConfiguration.getTapTimeout().toLong()
        delay(delayMs)
        
        if (selectedIndexFlow.value == expectedIndex) {
            pressedFlow.value = false
        }
    }
}
