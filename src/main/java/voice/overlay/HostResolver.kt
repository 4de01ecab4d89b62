package voice.overlay

/** Builds the overlay a voice call shows over other apps, wired to the call's mute and end actions. */
class HostResolver(private val contextHolder: ContextHolder) {
    fun select(onMute: () -> Unit, onEnd: () -> Unit, onAttachFailed: () -> Unit): Any =
        FloatingBallOverlay(contextHolder.context, onMute, onEnd, onAttachFailed)
}
