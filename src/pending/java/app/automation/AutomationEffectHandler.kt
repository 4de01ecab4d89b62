package app.automation

import app.audio.EchoGateDecision
import app.chat.DisposeTask
import app.chat.RecordingStateMachine
import app.chat.SessionController
import app.chat.ui.SessionRequest
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.recovery.recoverSession
import app.update.UpdateInfo
import app.update.UpdatePromptManager
import app.voice2.RealtimeVoiceSettingsRepository
import app.voice4.DictationController
import app.voice5.ConsentRoute
import app.voice5.EnrollmentRoute
import app.voice5.VoiceAction
import app.voice5.VoiceprintSession
import androidx.compose.runtime.MutableState
import java.time.Instant
import kotlin.jvm.internal.Ref

// Callback shared by several automation and voice screens; kind selects which behaviour runs.
class AutomationEffectHandler(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * Stores the two messages first and the controller third, so branch 6 reads them back in that
     * order.
     */
    constructor(controller: DictationController, whenTrue: String, whenFalse: String) :
        this(whenTrue, whenFalse, controller, 6)

    /**
     * Puts the automation id second and the source third, the order branch 0 casts them back in.
     */
    constructor(keyPrefix: String, source: AutomationSource2, automationId: String) :
        this(keyPrefix, automationId, source, 0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val keyPrefix = first as String
                val source = third as AutomationSource2
                val automationId = second as String
                // Input is one map entry whose value pairs a task with any second item; only the
                // task is checked.
                val (key, value) = input as Map.Entry<String, Pair<AutomationTask, *>>
                val task = value.first
                // Matches only when the key has the prefix and the task has both the given source
                // and id.
                return key.startsWith(keyPrefix) && task.source == source && task.id == automationId
            }
            1 -> {
                val onPlanChange = first as (AutomationPlan) -> Unit
                val plan = second as AutomationPlan
                val instant = third as Instant
                // A false input clears the end date to an empty string instead of keeping the
                // instant.
                val text = if (input as Boolean) instant.toString() else ""
                onPlanChange(plan.copy(endsAt = text, edited = true))
                return Unit
            }
            2 -> {
                val onPlanChange = first as (AutomationPlan) -> Unit
                val plan = second as AutomationPlan
                val onDone = third as () -> Unit
                val day = input as Int
                // Logs only whether the day is 29 or later, not the day itself.
                AppLogger.log(LogLevel.INFO, "Orbit.State", "automation_month_day_selected short_month=${day >= 29}", null)
                // The day is stored as text and marked as both edited and explicitly selected.
                onPlanChange(plan.copy(dayOfMonth = day.toString(), edited = true, dayOfMonthSelected = true))
                onDone()
                return Unit
            }
            3 -> {
                val lastStage = first as Ref.ObjectRef<String?>
                val stageCount = second as Ref.LongRef
                val sinceLastLog = third as Ref.LongRef
                val decision = input as EchoGateDecision
                val stage = decision.stage
                // A new stage restarts its count, so the first decision of each stage can log.
                if (stage != lastStage.element) {
                    lastStage.element = stage
                    stageCount.element = 0L
                }
                stageCount.element += 1L
                val sinceLog = sinceLastLog.element
                // Long.MAX_VALUE is left alone so the counter cannot overflow into negative
                // values.
                if (sinceLog != Long.MAX_VALUE) {
                    sinceLastLog.element = sinceLog + 1L
                }
                // Log on the first decision of a stage and every tenth one, at most once per five decisions.
                val count = stageCount.element
                // With a fresh stage count of 1 but only three decisions since the last log,
                // nothing is logged until the count reaches 10.
                if ((count == 1L || count % 10L == 0L) && sinceLastLog.element >= 5L) {
                    sinceLastLog.element = 0L
                    val message = "realtime_voice_echo_gate stage=$stage suppressed=${decision.suppressed}" +
                        " rms=${"%.4f".format(decision.rms)} baseline=${"%.4f".format(decision.baseline)}" +
                        " wave=${"%.3f".format(decision.wave)} env=${"%.3f".format(decision.env)}" +
                        " spec=${"%.3f".format(decision.spec)} nearTalkStreak=${decision.nearTalkStreak}" +
                        " warmup=${decision.warmup} hold=${decision.hold} playing=${decision.playing}"
                    AppLogger.log(LogLevel.DEBUG, "Orbit.Voice", message, null)
                }
                return Unit
            }
            4 -> {
                val controller = first as SessionController?
                val stateMachine = second as RecordingStateMachine
                val request = third as SessionRequest
                // Cancels the current controller before recovery; a null controller skips the
                // cancel but is still passed on.
                controller?.cancel()
                recoverSession(stateMachine, request, controller)
                return Unit
            }
            5 -> {
                val settings = first as RealtimeVoiceSettingsRepository
                val destination = (second as VoiceprintSession).destination
                val errorState = third as MutableState<String?>
                when (input as VoiceAction) {
                    VoiceAction.TurnOff -> {
                        val saved = settings.setEnabled(false)
                        // Shows the persistence error key only when saving failed, and clears any
                        // earlier error on success.
                        errorState.value = if (!saved) "realtime_voice.settings.persistence_error" else null
                    }
                    VoiceAction.TurnOn -> {
                        val saved = settings.setEnabled(true)
                        errorState.value = if (!saved) "realtime_voice.settings.persistence_error" else null
                    }
                    VoiceAction.OpenEnrollment -> destination.value = EnrollmentRoute
                    VoiceAction.OpenConsent -> destination.value = ConsentRoute
                }
                return Unit
            }
            6 -> {
                val controller = third as DictationController
                val whenTrue = first as String
                val whenFalse = second as String
                // False announces whenFalse; true announces whenTrue.
                controller.announce(if (!(input as Boolean)) whenFalse else whenTrue)
                return Unit
            }
            else -> {
                val updateInfo = first as UpdateInfo?
                val prompts = second as UpdatePromptManager
                val handleState = third as MutableState<Any?>
                // Without update info nothing is registered and the stored handle becomes null.
                val handle = if (updateInfo != null) prompts.register(updateInfo, "optional_update") else null
                handleState.value = handle
                // The returned task is given the manager and the handle, which may be null.
                return DisposeTask(prompts, 20, handle)
            }
        }
    }
}
