// Moved line for line from AutomationEffectHandler.kt: its kinds 2 (a plan field, dayOfMonthSelected,
// that AutomationPlan has not), 4 (recoverSession, SessionController.cancel), 5 (the voice settings' setEnabled and
// routes), 6 (DictationController.announce, with its constructor) and its update kind (UpdatePromptManager, UpdateInfo),
// over classes and members no file holds; no file constructs these kinds. Kind 2 back (its plan fields are
// monthDay, changed, ruleChanged, as AutomationFilterAction kind 1 sets a month day; names.tsv).
// Kind 6's constructor (DictationController, whenTrue, whenFalse) went back into the class (it compiles on
// its own; no file calls it); kind 6's branch stays (DictationController.announce).
/*
import app.chat.DisposeTask
import app.chat.RecordingStateMachine
import app.chat.SessionController
import app.chat.ui.SessionRequest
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
*/
