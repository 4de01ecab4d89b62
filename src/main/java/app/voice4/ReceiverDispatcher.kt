// R8's name for several one-argument callbacks (voice.overlay.VoiceSessionState2's listeners,
// the telemetry exporter's batch report listener in app/telemetry/DeferredTask_uncalled). No file holds it.
package app.voice4

/** A callback that hands its one argument to [receiver]; its callers only invoke it. */
class ReceiverDispatcher(private val receiver: (Any?) -> Unit) : (Any?) -> Unit {
    override fun invoke(value: Any?) = receiver(value)
}
