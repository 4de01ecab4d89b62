/*
 * Calls the suspending handler that the mutable state holds at that moment with one profile
 * response, and sets the result as the produce-state value.
 */
package app.cytalio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import com.alnevio.mobile.features.qbot.QbotProfileResponse

class QbotProfileCollector2(
    private val response: QbotProfileResponse,
    private val targetState: MutableState<suspend (QbotProfileResponse) -> Any?>,
) {
    suspend fun collect(scope: ProduceStateScope<Any?>) {
        scope.value = targetState.value(response)
    }
}
