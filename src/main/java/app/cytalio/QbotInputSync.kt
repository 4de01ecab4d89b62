/*
 * Returns a suspend block that pushes changed text into the state and resets the list scroll.
 */
package app.cytalio

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal fun qbotInputSync(
    text: String,
    controller: LazyListState,
    textState: MutableState<String>
): suspend CoroutineScope.() -> Unit = {
    if (textState.value != text) {
        textState.value = text
        controller.scrollToItem(0, 0)
    }
}
