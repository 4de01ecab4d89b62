package app.ui

import app.audio.VoiceAudioRouter
import app.voice.text.BridgeWebView
import kotlinx.coroutines.flow.update

class ActionRunner2(
    val value: Int,
    val target: Any,
    val kind: Int,
) : () -> Unit {
    constructor(target: Any, value: Int, kind: Int) : this(value, target, kind)

    override fun invoke() {
        when (kind) {
            1 -> (target as BridgeWebView).goBackOrForwardSuper(value)
            else -> {
                val router = target as VoiceAudioRouter
                // The stored route is restarted only if no newer routing request has replaced this
                // one.
                if (router.generation == value) router.applyRoutePolicy(router.requestedRoute)
            }
        }
    }
}
