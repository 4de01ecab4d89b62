/*
 * Suspend block that runs the view model's profile check for one request id and marker.
 */
package app.cytalio

import kotlinx.coroutines.CoroutineScope

class WaitConnectorCoroutine(
    private val viewModel: QbotConversationViewModel,
    private val requestId: Int,
    private val request: Marker
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.checkProfile(requestId, request)
    }
}
