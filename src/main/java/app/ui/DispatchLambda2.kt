/*
 * Turns one class into many single-argument callbacks, choosing the body by caseIndex and reading
 * its inputs from three capture slots plus the call's argument. Its cases add telemetry
 * attributes, delete a stored turn inside a coroutine, navigate or close a drawer, set Compose
 * semantics and graphics-layer values, route image-load states, count taps, save a camera bitmap,
 * and update login, chat and attachment state. Which slot holds what depends on caseIndex, so the
 * constructor used and the case read must agree. Every case returns Unit except case 6, which
 * passes back the suspend result.
 */
package app.ui

import app.chat.ChatViewModel
import app.chat.NewTaskEntryIntent
import app.navigation.NavigationEntry
import app.cytalio.ComposerDraftController
import app.realtime.SessionIdGenerator
import util.CloseUtils
import androidx.compose.runtime.MutableState
import app.cache2.VmDao
import app.diagnostics.AppLogger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import app.diagnostics.LogLevel
import app.navigation.Router
import app.navigation.RouteOptions
import app.cytalio.AnswerUpdate
import app.cytalio.QbotQuestionManager
import app.session.SessionState
import app.telemetry.TechnicalAttributes
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotQuestion
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.State
import app.auth2.LoginScreen
import app.auth3.SsoProvider
import app.feedback2.FeedbackViewModel
import app.session2.ChatMonitor
import app.session2.FirstScreenKey
import app.session2.RequestHolder
import java.io.FileOutputStream
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.contentDescription
import coil.compose.AsyncImagePainter
import kotlinx.coroutines.Deferred

// Shared single-argument callback; caseIndex selects which captured body runs.
class DispatchLambda2 private constructor(
    @JvmField val caseIndex: Int,
    @JvmField val captureOne: Any?,
    @JvmField val captureTwo: Any?,
    @JvmField val captureThree: Any?
) : (Any?) -> Any? {

    // Each constructor stores its arguments in the slots the matching cases read.
    constructor(captureOne: Any?, captureTwo: MutableState<*>?, captureThree: Any?, caseIndex: Int) :
        this(caseIndex, captureOne, captureTwo, captureThree)

    constructor(captureOne: Any?, captureThree: Any?, captureTwo: Any?, caseIndex: Int) :
        this(caseIndex, captureOne, captureTwo, captureThree)

    constructor(captureThree: Any?, captureTwo: Any?, captureOne: String?, caseIndex: Int) :
        this(caseIndex, captureOne, captureTwo, captureThree)

    constructor(captureTwo: Any?, captureOne: Any?, unusedFlag: Boolean, captureThree: Any?, caseIndex: Int) :
        this(caseIndex, captureOne, captureTwo, captureThree)

    constructor(captureThree: Any?, captureOne: String?, captureTwo: Any?, caseIndex: Int) :
        this(caseIndex, captureOne, captureTwo, captureThree)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Cases are matched by caseIndex alone, so their order in this when makes no difference.
        when (caseIndex) {
            2 -> {
                val state = captureThree as SessionState
                val reason = captureOne as String
                val durationTime = captureTwo as Long
                val info = p1 as TechnicalAttributes
                // Both state fields are cast to String? before being stored, so a null value is
                // passed straight on to putString.
                info.putString("request_id", state.experimentIds as String?)
                info.putString("stream_scope", state.seenE2ePublicKeys as String?)
                info.putString("close_reason", reason)
                // captureTwo must be a System.nanoTime reading taken when the connection began,
                // because both values are subtracted here in nanoseconds.
                val measureStartTime = System.nanoTime()
                // Dividing by one million turns nanoseconds into milliseconds; for example, a
                // start of 5_000_000_000 and a current reading of 7_500_000_000 give 2500.
                val duration = (measureStartTime - durationTime) / 1_000_000L
                // A negative difference is stored as zero, so the attribute is never below zero.
                info.putLong(if (duration >= 0L) duration else 0L, "connected_duration_ms")
                return Unit
            }
            8 -> {
                val targetView = p1 as TechnicalAttributes
                val interactionType = captureOne as String
                val interactionRequestId = captureThree as String
                val responseAction = captureTwo as String
                // The three interaction values are only copied onto the attributes, and none is
                // checked for being empty.
                targetView.putString("interaction_type", interactionType)
                targetView.putString("interaction_request_id", interactionRequestId)
                targetView.putString("response_action", responseAction)
                return Unit
            }
            6 -> {
                val continuation = p1 as Continuation<Any?>
                val dao = captureTwo as VmDao
                val sessionId = captureOne as String
                val turnId = captureThree as String
                // The deletion runs as a suspend block on the caller's continuation, so the result
                // is either COROUTINE_SUSPENDED or the value deleteTurn returns at once.
                return suspend { dao.deleteTurn(turnId, sessionId) }.startCoroutineUninterceptedOrReturn(continuation)
            }
            11 -> {
                val route = p1 as String
                val layoutMode = captureOne as LayoutMode
                val router = captureTwo as Router
                val drawerState = captureThree as NavigationDrawerState
                val logMessage = buildString {
                    append("navigation_drawer route=")
                    append(route)
                    append(" mode=")
                    append(layoutMode)
                }
                // The route and layout mode are logged before anything changes, so the log line
                // appears even if the navigation later throws.
                AppLogger.log(LogLevel.INFO, "Alnevio.Nav", logMessage, null)
                // The drawer is closed only in Dual mode, and this happens before navigation, so
                // the new route is not shown behind an open drawer.
                if (layoutMode == LayoutMode.Dual) {
                    drawerState.close("action")
                }
                // Navigation goes through navigateWithInterceptors, so registered interceptors see
                // the RouteOptions built from the raw route string.
                router.navigateWithInterceptors(RouteOptions(route))
                return Unit
            }
            0 -> {
                val disableLabel = captureOne as String
                val enableLabel = captureThree as String
                val visibleState = captureTwo as MutableState<Boolean>
                val captureScope = p1 as SemanticsPropertyReceiver
                // When the state is false the description reads enableLabel, and when it is true
                // it reads disableLabel, so the spoken text names the action the control would
                // perform next.
                val label = if (!visibleState.value) enableLabel else disableLabel
                captureScope.contentDescription = label
                return Unit
            }
            1 -> {
                val captureScope = p1 as GraphicsLayerScope
                val boolState = captureTwo as MutableState<Boolean>
                val alphaState = captureOne as MutableState<Number>
                val fallbackAlpha = captureThree as State<Number>
                // The true branch reads alphaState and the false branch reads fallbackAlpha, and
                // either value is converted to a Float for translationY.
                captureScope.translationY = if (boolState.value) alphaState.value.toFloat() else fallbackAlpha.value.toFloat()
                return Unit
            }
            3 -> {
                // Loading goes to the callback in captureOne, Success to captureThree and Error to
                // captureTwo.
                val screenState = p1 as AsyncImagePainter.State
                val activeScreen = captureOne as ((Any?) -> Any?)?
                val pendingScreen = captureTwo as ((Any?) -> Any?)?
                val idleScreen = captureThree as ((Any?) -> Any?)?
                when (screenState) {
                    is AsyncImagePainter.State.Loading ->
                        activeScreen?.invoke(screenState)
                    is AsyncImagePainter.State.Success ->
                        idleScreen?.invoke(screenState)
                    is AsyncImagePainter.State.Error ->
                        pendingScreen?.invoke(screenState)
                    is AsyncImagePainter.State.Empty ->
                        Unit
                }
                // The Empty state deliberately does nothing, and a null handler for the other
                // states is skipped.
                return Unit
            }
            7 -> {
                // The Throwable, which may be null, is ignored, so cleanup is the same whether the
                // work completed, failed or was cancelled.
                val handlerFactory = p1 as Throwable?
                val monitor = captureOne as ChatMonitor
                val key = captureThree as FirstScreenKey
                val gate = captureTwo as Deferred<*>
                // The lookup and the removal run under monitor.lock, so no other code holding that
                // lock can swap the entry between the check and the remove.
                synchronized(monitor.lock) {
                    val existingRequest = monitor.inFlight[key] as RequestHolder?
                    // Only drop the entry if it still belongs to this request.
                    if (existingRequest?.request === gate) {
                        monitor.inFlight.remove(key)
                    }
                }
                return Unit
            }
            14 -> {
                val provider = p1 as SsoProvider
                val callback = captureOne as (Any?) -> Any?
                val loadingFlag = captureThree as MutableFloatState
                val onStartProvider = captureTwo as MutableState<SsoProvider?>
                // The provider_click marker is recorded before the provider callback runs, so it
                // reflects the state as it was at the moment of the click.
                LoginScreen.setErrorIfEmpty(loadingFlag, onStartProvider, "provider_click")
                callback.invoke(provider)
                return Unit
            }
            15 -> {
                val newValue = p1 as Boolean
                val selectedState = captureTwo as MutableState<Boolean>
                val loadingFlag = captureOne as MutableFloatState
                val onStartProvider = captureThree as MutableState<SsoProvider?>
                val usernameFocused = newValue
                // The focus flag is stored for every value, but only gaining focus records the
                // email_focus marker.
                selectedState.value = usernameFocused
                if (usernameFocused) {
                    LoginScreen.setErrorIfEmpty(loadingFlag, onStartProvider, "email_focus")
                }
                return Unit
            }
            16 -> {
                val event = p1 as Offset?
                val tapCount = captureOne as kotlin.jvm.internal.Ref.IntRef
                val lastTapTime = captureThree as kotlin.jvm.internal.Ref.LongRef
                val onForceCrash = captureTwo as MutableState<() -> Any?>
                // Eight taps, each within 800 ms of the previous one, fire the callback.
                val currentTapTime = android.os.SystemClock.uptimeMillis()
                // A tap within 800 ms of the previous one adds to the streak, and a longer gap
                // starts over at 1; for example, taps at 1000 and 1700 give 2, and another at 2600
                // resets the count to 1.
                tapCount.element = if (currentTapTime - lastTapTime.element <= 800L) tapCount.element + 1 else 1
                lastTapTime.element = currentTapTime
                if (tapCount.element >= 8) {
                    // The count is reset before the callback is invoked, so a ninth quick tap
                    // starts a new streak rather than firing again.
                    tapCount.element = 0
                    onForceCrash.value.invoke()
                }
                return Unit
            }
            19 -> {
                val feedbackViewModel = p1 as Bitmap?
                val errorMessage = captureOne as String
                val feedbackFlow = captureTwo as FeedbackViewModel
                val loadingState = captureThree as Context
                // A null bitmap is ignored, and in that case no file is written and no message is
                // changed.
                if (feedbackViewModel != null) {
                    try {
                        // The file name carries the current millisecond time, so captures taken at
                        // different milliseconds get separate files in the cache directory.
                        val cameraCacheDir = java.io.File(loadingState.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
                        // use closes the stream before addImage runs, so the JPEG, written at
                        // quality 85, is complete when its Uri is added.
                        FileOutputStream(cameraCacheDir).use { stream ->
                            feedbackViewModel.compress(Bitmap.CompressFormat.JPEG, 85, stream)
                        }
                        feedbackFlow.addImage(Uri.fromFile(cameraCacheDir))
                    } catch (error: Exception) {
                        // Any exception, whether from creating the file, compressing or adding the
                        // image, replaces the message with errorMessage, and no image is added.
                        feedbackFlow.updateMessage(errorMessage)
                    }
                }
                return Unit
            }
            12 -> {
                val intent = p1 as NewTaskEntryIntent
                val entry = captureOne as NavigationEntry
                val chatViewModel = captureThree as ChatViewModel
                val executedState = captureTwo as MutableState<Boolean>
                // A voice request opens voice-history-detail with a newly generated conversation
                // id and voiceFresh set to true, and it leaves executedState untouched.
                if (intent.requestsInitialRealtimeVoice) {
                    CloseUtils.navigate(
                        entry,
                        "voice-history-detail",
                        mapOf(
                            "voiceConversationId" to SessionIdGenerator.generateSessionId(),
                            "voiceFresh" to true
                        ),
                        4
                    )
                } else {
                    chatViewModel.showDraft(intent)
                    // executedState becomes true only on the draft path, after showDraft has run.
                    executedState.value = true
                }
                return Unit
            }
            13 -> {
                val sid = p1 as String
                val threadViewModel = captureOne as ChatViewModel
                val deletedState = captureTwo as MutableState<Boolean>
                val onDetailClosed = captureThree as () -> Any?
                threadViewModel.removeThread(sid)
                if (!deletedState.value) {
                    // deletedState is set before the callback is invoked, so a repeated delete
                    // does not pop the detail screen twice.
                    deletedState.value = true
                    val logMessage = buildString {
                        append("[Workspace] deleted active thread -> pop detail once sid=")
                        append(sid)
                    }
                    AppLogger.log(LogLevel.INFO, "Alnevio.Nav", logMessage, null)
                    onDetailClosed.invoke()
                }
                return Unit
            }
            24 -> {
                val isOnline = p1 as Boolean
                val composerController = captureTwo as ComposerDraftController
                val sid = captureOne as String
                val setOnline = captureThree as (Any?) -> Any?
                if (composerController.stateHolder.value.owner != sid) {
                    return Unit
                }
                setOnline.invoke(isOnline)
                return Unit
            }
            26 -> {
                val errorState = p1 as AsyncImagePainter.State.Error
                val botId = captureOne as String?
                val ticketList = captureThree as List<*>
                val replayBotState = captureTwo as MutableState<Int>
                // Move on to the next source when the one that failed is the current one.
                if (botId != null && ticketList.getOrNull(replayBotState.value) == botId) {
                    // The index is not bounded here, so once it passes the end of the list,
                    // getOrNull returns null and no later error advances it.
                    replayBotState.value = replayBotState.value + 1
                    AppLogger.debugCache("qbot_attachment event=image_source_fallback attempt=${replayBotState.value}")
                }
                return Unit
            }
            else -> throw IllegalStateException("DispatchLambda2: no kind $caseIndex") // the default's kind (qbot answer input) is built by no file; it stands in DispatchLambda2.uncalled.kt
        }
    }
}
