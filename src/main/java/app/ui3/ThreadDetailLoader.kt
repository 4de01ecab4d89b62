/*
 * Once the navigator signals readiness, this prepares the thread detail for the banner item's
 * session in the chat view model, warms a theme asset and records a detail screen event from the
 * home source. Detail preparation always comes before the event.
 */
package app.ui3

import app.chat.ChatViewModel
import app.navhost.ScreenNavigator
import app.notification.InAppTaskCompletionBannerItem
import app.navigation.Router
import app.shell.ScreenEvent
import app.startup2.TextUtils2
import kotlinx.coroutines.flow.first

internal class ThreadDetailLoader(
    private val owner: ScreenNavigator,
    private val threadRef: InAppTaskCompletionBannerItem,
    private val threadViewModel: ChatViewModel,
    private val requestSink: Router,
) {
    suspend fun run() {
        owner.readyFlow.first()
        val sessionId = threadRef.sessionId
        val prepareDetail: (String) -> Unit = threadViewModel::prepareThreadDetail
        val threadId = TextUtils2.trimmed(sessionId, "sessionId", sessionId)
        // If the value from TextUtils2.trimmed is blank, run ends with nothing prepared, warmed or
        // recorded.
        if (threadId.isBlank()) {
            return
        }
        prepareDetail(threadId)
        ScreenNavigator.warmThemeAsset(owner)
        val params = ConversationState.stateJson(threadId, null)
        requestSink.record(ScreenEvent("detail", null, params, null, null, "home"))
    }
}
