/*
 * Syncs value to active and shows visible on each change. While changed is set, visible stays
 * shown. Otherwise a shown visible is hidden after 200 ms.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

internal suspend fun toggleDelay(
    value: MutableState<Boolean>,
    active: State<Boolean>,
    visible: MutableState<Boolean>,
    changed: MutableState<Boolean>
) {
    if (value.value != active.value) {
        visible.value = true
        value.value = active.value
    }
    if (changed.value) {
        visible.value = true
    } else if (visible.value) {
        delay(200L)
        visible.value = false
    }
}
