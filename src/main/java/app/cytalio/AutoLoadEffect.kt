/*
 * Scrolls the requester's target into view when a page request is pending and the list has at
 * least one item; otherwise does nothing.
 */
package app.cytalio

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class AutoLoadEffect(
    private val itemCount: Int,
    private val requester: BringIntoViewRequester,
    private val pageRequestPending: MutableState<Boolean>
) {
    suspend fun CoroutineScope.effect() {
        if (pageRequestPending.value && itemCount > 0) {
            requester.bringIntoView(null)
        }
    }
}
