/*
 * Clears a non-null status 3.5 seconds later; null returns at once.
 */
package app.automation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun clearStatusAfterDelay(status: MutableState<String?>) {
    if (status.value != null) {
        delay(3_500)
        status.value = null
    }
}
