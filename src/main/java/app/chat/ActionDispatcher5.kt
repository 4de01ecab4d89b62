/*
 * Wraps many one-argument callbacks in one function-reference class. Each instance carries a
 * receiver and a dispatch index, and invoke casts the receiver and argument to the types that
 * index expects, then calls the target. The owner, name and signature handed to FunctionReference
 * only describe the reference; dispatchIndex alone picks the branch. Targets that return nothing
 * yield Unit, so every call returns a value, and any index not listed falls through to
 * SessionController.dispatchEvent.
 */
package app.chat

import voice.overlay.RealtimeVoiceController
import kotlin.jvm.functions.Function1
import app.model.AvailableModel
import app.audio.AudioAvailability
import app.voice4.VoiceManagerHolder
import kotlin.NoWhenBranchMatchedException as IllegalStateFailure
import app.voice4.RealtimeVoiceSession
import kotlin.jvm.internal.FunctionReference
import android.content.Context
import app.automation.AutomationDraft
import app.automation.AutomationViewModel2
import app.diagnostics.AppLocalization
import app.model.Approval
import app.model.AskUserPrompt
import app.model.ConversationThread
import app.model.WorkspaceNameMapper
import app.session3.VoiceInputSession
import app.realtime.VoiceConfig
import app.voice4.VoicePromptKind
import app.voice4.VoiceSessionRestarter
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.launch
import app.editor.Resumable
import app.audio.AudioEngineHealthSnapshot
import app.voice4.ServiceHolder

/** Bound function reference whose [invoke] picks its target by [dispatchIndex]. */
class ActionDispatcher5(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val dispatchIndex: Int,
) : FunctionReference(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * Binds a ChatViewModel with arity 1 and index 18, so invoke routes each thread to its
     * visibility check and returns that Boolean.
     */
    constructor(ix1: ChatViewModel) : this(
        1,
        ix1,
        ChatViewModel::class.java,
        "isThreadVisibleInLists",
        "isThreadVisibleInLists(Lcom/alnevio/mobile/domain/entities/ConversationThread;)Z",
        0,
        18,
    )

    /**
     * The receiver and argument are cast with plain as, so a receiver or argument of the wrong
     * type for its index throws ClassCastException instead of returning.
     */
    override fun invoke(p1: Any?): Any? = when (dispatchIndex) {
        26 -> {
            (receiver as RealtimeVoiceSession).selectModel(p1 as AvailableModel)
            Unit
        }
        2 -> (receiver as AppLocalization).getDynamicTextOrNull(p1 as String)
        3 -> (receiver as AppLocalization).getStaticText(p1 as String)
        10 -> (receiver as WorkspaceNameMapper).applyWorkspaceName(p1 as ConversationThread)
        14 -> (receiver as VoiceInputSession).sendAudio(p1 as ByteArray)
        // Indices 15 and 24 share this target; any Number is accepted, so a Long 42L is narrowed
        // to the Int 42 before the string lookup.
        15, 24 -> (receiver as Context).getString((p1 as Number).toInt())
        19 -> {
            (receiver as AutomationViewModel2).saveDraft(p1 as AutomationDraft)
            Unit
        }
        27 -> {
            (receiver as SessionController).reportPlanCardViewed(p1 as Approval)
            Unit
        }
        28 -> {
            (receiver as SessionController).trackQuestionViewed(p1 as AskUserPrompt)
            Unit
        }
        25 -> {
            (receiver as RealtimeVoiceController).hostSelector.invoke(p1 as String)
            Unit
        }
        20 -> {
            val config = p1 as VoiceConfig
            val session = receiver as RealtimeVoiceSession
            val voiceName = config.voiceName
            val allowedVoices = session.allowedVoices
            // A null allowedVoices means no catalog restriction. Otherwise the voiceId must be
            // listed: with allowedVoices of a and b, a voiceId of c only logs the warning.
            if (allowedVoices == null || config.voiceId in allowedVoices) {
                when {
                    // Only an explicit false from selectVoice stops the change; a null
                    // authTokenSource or a true result goes on to apply the config.
                    session.authTokenSource?.selectVoice(voiceName) == false -> AppLogger.warnVoice("realtime_voice_voice_persist_failed voice=$voiceName", null)
                    else -> {
                        // The selected config replaces any voice state already stored.
                        session.voiceState.value = config
                        session.welcomeKind = VoicePromptKind.VOICE_PREVIEW
                        AppLogger.log(LogLevel.INFO, "Vireo.Voice", "realtime_voice_voice_selected voice=$voiceName", null)
                        // The new config and the preview prompt kind are set before the restart is
                        // launched on the session's scope.
                        session.scope.launch(block = VoiceSessionRestarter(session, null))
                    }
                }
            } else {
                AppLogger.warnVoice("realtime_voice_voice_not_in_catalog voice=$voiceName", null)
            }
            Unit
        }
        18 -> (receiver as ChatViewModel).isThreadVisible(p1 as ConversationThread)
        22 -> {
            val failureType = p1 as AudioAvailability
            val session = (receiver as VoiceManagerHolder).owner
            // With no owner, the failure is dropped silently: nothing is logged and no error is
            // raised.
            if (session != null) {
                // Only the two listed values map to error keys; any other value throws
                // NoWhenBranchMatchedException before anything is logged.
                val errorKey = when (failureType) {
                    AudioAvailability.CAPTURE_UNAVAILABLE -> "realtime_voice.error.microphone_unavailable"
                    AudioAvailability.AUDIO_UNAVAILABLE -> "realtime_voice.error.audio"
                    else -> throw IllegalStateFailure()
                }
                AppLogger.warnVoice("realtime_voice_audio_failure kind=$failureType key=$errorKey", null)
                session.failWithError(errorKey, null)
            }
            Unit
        }
        // Indices 4 and 5 reach the same target; the bound reference is called with the Resumable,
        // and its return value is passed straight back.
        4, 5 -> ((receiver as EnvironmentViewModel)::fetchCatalog as (Resumable) -> Any?)(p1 as Resumable)
        // Indices 11, 12 and 13 all call awaitLoaded in the same way, returning its result
        // unchanged.
        11, 12, 13 -> ((receiver as ArtifactLoader)::awaitLoaded as (Resumable) -> Any?)(p1 as Resumable)
        23 -> {
            val snapshot = p1 as AudioEngineHealthSnapshot
            val action = receiver as ServiceHolder
            AppLogger.warnVoice("realtime_voice_capture_watchdog_timeout yieldedFrames=${snapshot.yieldedFrameCount} capturedBytes=${snapshot.capturedByteCount}", null)
            // The timeout is always logged with the frame and byte counts; when service is null,
            // the snapshot is not passed on.
            action.service?.invoke(snapshot)
            Unit
        }
        else -> (receiver as SessionController).dispatchEvent(p1 as String)
    }
}
