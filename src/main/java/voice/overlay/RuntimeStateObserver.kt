package voice.overlay

import app.auth3.SessionState
import app.auth3.UnknownAuthState
import app.auth3.SignedOutState
import app.auth3.SignedIn
import app.chat.Draft
import app.chat.SessionMarker
import app.chat.ThreadSession
import app.chat.VoiceConversationKey
import app.navigation.NavigationSnapshot
import kotlinx.coroutines.flow.FlowCollector

/**
 * Process-owned auth and navigation flow collectors for the realtime-voice runtime. Auth
 * transitions end a live call on sign-out with a one-shot signed-out guard; navigation
 * transitions track the visible conversation host and the hosts on the detail back stack.
 */
class RuntimeStateObserver(
    private val owner: RuntimeState,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val state = owner
        when (kind) {
            0 -> {
                val authState = value as SessionState
                val logger = state.logger
                when (authState) {
                    // Clearing the guard here means a later sign-out is handled again.
                    UnknownAuthState -> {
                        // An unknown state is not treated as a sign-out, so a running call is not ended.
                        state.signedOutHandled = false
                        logger("realtime_voice_auth_observed state=unknown action=none")
                    }

                    SignedOutState -> {
                        // The guard makes a repeated signed-out emission a no-op until a signed-in
                        // or unknown state resets it.
                        if (state.signedOutHandled) {
                            logger("realtime_voice_auth_observed state=signed_out action=already_handled")
                        } else {
                            state.signedOutHandled = true
                            val ended = state.endedCallback()
                            // The sign-out callback runs only when a call was actually ended.
                            if (ended) {
                                state.signOutCallback("signed_out")
                            }
                            logger("realtime_voice_auth_observed state=signed_out ended=$ended")
                        }
                    }

                    is SignedIn -> {
                        state.signedOutHandled = false
                        logger("realtime_voice_auth_observed state=signed_in action=none")
                    }
                }
            }

            else -> {
                val snapshot = value as NavigationSnapshot
                val logger = state.logger
                val current = state.visibleHost
                // The visible destination counts as a host only while the conversation layer is on top.
                val newHost = snapshot.visible?.let(::resolveDeepLinkRoute)?.takeIf { snapshot.isConversationLayerOnTop }
                // The host-change callback fires only on an actual change; repeated snapshots with
                // the same host are ignored.
                if (current.value != newHost) {
                    current.value = newHost
                    val hostType = when (newHost) {
                        null -> "none"
                        is Draft -> "draft"
                        is ThreadSession -> "thread"
                        is VoiceConversationKey -> "voice"
                        else -> "other"
                    }
                    logger("realtime_voice_visible_host_changed type=$hostType")
                    state.hostChanged(newHost)
                }
                // Non-host destinations resolve to null and are dropped.
                val backStack = snapshot.detailBackStack
                // A null back stack skips reconciliation entirely, while an empty one reports an
                // empty set.
                if (backStack != null) {
                    // An insertion-ordered set keeps back-stack order and drops duplicate hosts,
                    // so live_hosts can be below destinations.
                    val backStackHosts = LinkedHashSet<SessionMarker>()
                    backStack.forEach { destination ->
                        resolveDeepLinkRoute(destination)?.let { backStackHosts.add(it) }
                    }
                    state.backStackCallback(backStackHosts)
                    logger("realtime_voice_back_stack_reconciled destinations=${backStack.size} live_hosts=${backStackHosts.size}")
                }
            }
        }
    }
}
