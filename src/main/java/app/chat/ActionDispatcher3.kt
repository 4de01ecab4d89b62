/*
 * Runs one receiver action chosen by an integer id behind a single zero-argument callable. Each
 * constructor stores the id and passes the receiver, owner class, method name and JVM signature to
 * FunctionReferenceImpl. invoke() then casts the receiver to the type that id expects and calls
 * it. Most branches forward to one method of a voice recording controller, selection copy
 * controller, chat or environment view model, device state or automation repository and return
 * Unit; a few return the callee's value. A receiver of the wrong type for its id fails with a
 * ClassCastException when invoked, not when constructed.
 */
package app.chat

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch
import app.session3.VoiceInputSession
import app.automation.AutomationSessionRepository
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

/**
 * Bound function reference that dispatches on [id] to the matching action of its receiver.
 */
class ActionDispatcher3 : FunctionReferenceImpl, () -> Any? {

    /**
     * Selects the branch of invoke(); each constructor fixes it, and any id without its own branch
     * falls to the last branch (20, the voice input's message; the other ids are in ActionDispatcher3_uncalled.kt).
     */
    @JvmField
    val id: Int

    /**
     * General form: the caller supplies every reflective detail, and nothing here checks that the
     * name or signature matches the branch the id selects.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        id: Int
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.id = id
    }

    /**
     * Binds a ChatViewModel receiver; id 25 is reported as toggleOnlineOnly and every other id as
     * retryEnvironmentLoading. These strings are only the reference's metadata, and the work done
     * depends on id alone.
     */
    constructor(id: Int, receiver: Any?) : super(
        0,
        receiver,
        ChatViewModel::class.java,
        when (id) {
            25 -> "toggleOnlineOnly"
            else -> "retryEnvironmentLoading"
        },
        when (id) {
            25 -> "toggleOnlineOnly()V"
            else -> "retryEnvironmentLoading()V"
        },
        0
    ) {
        this.id = id
    }

    /**
     * Same pattern for an EnvironmentViewModel receiver. The signature of the catalog getter
     * carries the module-suffixed JVM name that Kotlin gives internal members.
     */
    constructor(viewModel: EnvironmentViewModel, id: Int) : super(
        0,
        viewModel,
        EnvironmentViewModel::class.java,
        when (id) {
            13 -> "reload"
            else -> "authoritativeCatalogForSubmission"
        },
        when (id) {
            13 -> "reload()V"
            else -> "authoritativeCatalogForSubmission\$sessions_release()Ljava/util/List;"
        },
        0
    ) {
        this.id = id
    }

    /**
     * Always fixes id 14, whose branch calls release() on the controller, so the reported name
     * matches the action.
     */
    internal constructor(controller: VoiceRecordingController) : super(
        0,
        controller,
        VoiceRecordingController::class.java,
        "release",
        "release\$sessions_release()V",
        0
    ) {
        this.id = 14
    }

    /**
     * Example: id 12 returns the catalog list from authoritativeCatalogForSubmission(), while id 3
     * calls release() and returns Unit.
     */
    override fun invoke(): Any? {
        when (id) {
            0 -> return (receiver as ChatViewModel).taskListState
            1 -> {
                (receiver as VoiceRecordingController).cancel()
                return Unit
            }
            2 -> {
                val r = receiver as VoiceRecordingController
                // The handoff acts only while recording and not holding audio. In any other state
                // the call changes nothing and logs nothing.
                if (!r.holdAudio && r.status == VoiceInputState.Recording) {
                    // Set before finishing, so the interaction is armed even when noHold leaves
                    // the recording running.
                    r.interactionArmed = true
                    // With noHold false the recording ends now, by cancel when cancelOnRelease is
                    // set and by release otherwise. With noHold true it stays open and the log
                    // reports awaitingRelease=true.
                    if (!r.noHold) {
                        if (r.cancelOnRelease) {
                            r.cancel()
                        } else {
                            r.release()
                        }
                    }
                    val message = "home_voice event=gesture_handoff awaitingRelease=" + r.noHold
                    AppLogger.log(LogLevel.INFO, "Nimbus.Voice", message, null)
                }
                return Unit
            }
            3 -> {
                (receiver as VoiceRecordingController).release()
                return Unit
            }
            4 -> {
                (receiver as VoiceRecordingController).cancel()
                return Unit
            }
            5 -> {
                (receiver as VoiceRecordingController).release()
                return Unit
            }
            6 -> {
                (receiver as VoiceRecordingController).cancel()
                return Unit
            }
            8 -> {
                (receiver as SelectionCopyController).copy()
                return Unit
            }
            10 -> {
                (receiver as SelectionCopyController).dismiss()
                return Unit
            }
            11 -> {
                (receiver as SelectionCopyController).dismiss()
                return Unit
            }
            // Returns the catalog itself rather than Unit, as do ids 0, 15, 16 and 17, so callers
            // can use the result.
            12 -> return (receiver as EnvironmentViewModel).authoritativeCatalogForSubmission()
            15 -> return (receiver as DeviceState).current()
            16 -> return (receiver as AutomationSessionRepository).currentSessions()
            17 -> return (receiver as AutomationSessionRepository).currentSessions()
            14 -> {
                (receiver as VoiceRecordingController).release()
                return Unit
            }
            21 -> {
                (receiver as ChatViewModel).retryEnvironmentLoading()
                return Unit
            }
            22 -> {
                (receiver as ChatViewModel).retryEnvironmentLoading()
                return Unit
            }
            // The project list's next page through the built project list (the body of
            // id 23 reads a project state shape no file declares; it stays in ActionDispatcher3_uncalled.kt).
            23 -> {
                (receiver as ChatViewModel).loadMoreProjectSection(null)
                return Unit
            }
            24 -> {
                (receiver as ChatViewModel).retryEnvironmentLoading()
                return Unit
            }
            19 -> {
                val r = receiver as VoiceInputSession
                // string resource id
                r.showMessage(r.getString(2131888213))
                return Unit
            }
            13 -> {
                val r = receiver as EnvironmentViewModel
                // Launches on the view model's own scope and returns at once, so the reload
                // finishes after invoke() has returned Unit.
                r.scope.launch(block = SuspendingFlagSetter(r, null))
                return Unit
            }
            else -> {
                val r = receiver as VoiceInputSession
                // string resource id
                r.showMessage(r.getString(2131888208))
                return Unit
            }
        }
    }
}
