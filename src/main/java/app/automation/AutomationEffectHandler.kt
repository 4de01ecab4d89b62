/*
 * Runs a one-argument callback whose behaviour is chosen by kind, casting the three stored values
 * back to what that kind needs. Kind 0 tests task map entries by key prefix, source and ID. Kinds
 * 1 and 2 pass a changed copy of a plan to a callback. Kind 3 throttles debug logs of echo gate
 * decisions through refs that calls share. Any other kind returns Unit and does nothing, and a
 * cast fails if the stored values do not match the kind.
 */
package app.automation

import app.audio.EchoGateDecision
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import java.time.Instant
import kotlin.jvm.internal.Ref
import app.voice4.DictationController

// Callback shared by several automation and voice screens; kind selects which behaviour runs.
class AutomationEffectHandler(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * Builds kind 0 and stores automationId second and source third, the order the casts in invoke
     * expect.
     */
    constructor(keyPrefix: String, source: AutomationSource2, automationId: String) :
        this(keyPrefix, automationId, source, 0)

    /**
     * Builds kind 6 with whenTrue first, whenFalse second and the controller third.
     */
    constructor(controller: DictationController, whenTrue: String, whenFalse: String) :
        this(whenTrue, whenFalse, controller, 6)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val keyPrefix = first as String
                val source = third as AutomationSource2
                val automationId = second as String
                val (key, value) = input as Map.Entry<String, Pair<AutomationTask, *>>
                val task = value.first
                // The entry value's second element is ignored, and all three tests must pass.
                return key.startsWith(keyPrefix) && task.source == source && task.automationId == automationId
            }
            1 -> {
                val onPlanChange = first as (AutomationPlan) -> Unit
                val plan = second as AutomationPlan
                val instant = third as Instant
                // True stores the instant as ISO-8601 text in expiresAt, and false clears it to an
                // empty string.
                val text = if (input as Boolean) instant.toString() else ""
                onPlanChange(plan.copy(expiresAt = text, changed = true))
                return Unit
            }
            2 -> {
                val onPlanChange = first as (AutomationPlan) -> Unit
                val plan = second as AutomationPlan
                val onDone = third as () -> Unit
                val day = input as Int
                // The log records only whether the day is 29 or later, days that some months lack.
                // It does not record the day itself.
                AppLogger.log(LogLevel.INFO, "Orbit.State", "automation_month_day_selected short_month=${day >= 29}", null)
                onPlanChange(plan.copy(monthDay = day.toString(), changed = true, ruleChanged = true))
                onDone()
                return Unit
            }
            3 -> {
                val lastStage = first as Ref.ObjectRef<String?>
                val stageCount = second as Ref.LongRef
                val sinceLastLog = third as Ref.LongRef
                val decision = input as EchoGateDecision
                val stage = decision.stage
                // A new stage restarts the count, so its first decision counts as 1.
                if (stage != lastStage.element) {
                    lastStage.element = stage
                    stageCount.element = 0L
                }
                stageCount.element += 1L
                val sinceLog = sinceLastLog.element
                // The counter stops at Long.MAX_VALUE instead of overflowing, so seeding it with
                // MAX_VALUE lets the very first decision log.
                if (sinceLog != Long.MAX_VALUE) {
                    sinceLastLog.element = sinceLog + 1L
                }
                // Log on the first decision of a stage and every tenth one, at most once per five decisions.
                val count = stageCount.element
                // Example: with sinceLastLog seeded high, count 1 logs and resets it to 0. Count
                // 10 sees 9 and logs. If a new stage starts two decisions after a log, its count 1
                // is skipped.
                if ((count == 1L || count % 10L == 0L) && sinceLastLog.element >= 5L) {
                    sinceLastLog.element = 0L
                    val message = "realtime_voice_echo_gate stage=$stage suppressed=${decision.suppressed}" +
                        " rms=${"%.4f".format(decision.captureRms)} baseline=${"%.4f".format(decision.echoBaseline)}" +
                        " wave=${"%.3f".format(decision.waveformCorrelation)} env=${"%.3f".format(decision.envelopeCorrelation)}" +
                        " spec=${"%.3f".format(decision.spectralSimilarity)} nearTalkStreak=${decision.consecutiveNearTalkFrames}" +
                        " warmup=${decision.warmupFramesRemaining} hold=${decision.holdFramesRemaining} playing=${decision.isPlaybackActive}"
                    AppLogger.log(LogLevel.DEBUG, "Orbit.Voice", message, null)
                }
                return Unit
            }
            else -> return Unit
        }
    }
}
