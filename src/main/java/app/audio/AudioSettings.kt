package app.audio

/**
 * The capture loop's per-session state: the echo gate against the audio played, the speech-activity
 * judge and its callback. [reset] starts them afresh for a new capture session.
 */
internal class AudioSettings(
    // The gate's decisions are logged, the first on each stage and every tenth, through the
    // AutomationEffectHandler kind 3 (its last-stage, count and since-last-log cells; none logged yet).
    private val onDecision: (EchoGateDecision) -> Unit =
        app.automation.AutomationEffectHandler(kotlin.jvm.internal.Ref.ObjectRef<String?>(), kotlin.jvm.internal.Ref.LongRef(), kotlin.jvm.internal.Ref.LongRef().apply { element = Long.MAX_VALUE }, 3)::invoke,
) {
    var echoGate = EchoGate(onDecision)
    var activity = ActivityTracker()

    /** True while speech is listened for: the activity level is then followed, else the floor. */
    @Volatile
    var enabled = false

    /** Told when the judged speech activity changes. */
    @Volatile
    var callback: (Boolean) -> Unit = {}
    var lastState: Boolean? = null

    fun reset() {
        echoGate = EchoGate(onDecision)
        activity = ActivityTracker()
        lastState = null
    }
}
