package app.ui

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

    /**
     * Same slots as the first constructor; only the parameter order differs, so callers pass the
     * third capture before the second.
     */
    constructor(captureOne: Any?, captureThree: Any?, captureTwo: Any?, caseIndex: Int) :
        this(caseIndex, captureOne, captureTwo, captureThree)

    /**
     * Here the first capture is typed String and comes third, letting this overload differ from
     * the others by parameter types.
     */
    constructor(captureThree: Any?, captureTwo: Any?, captureOne: String?, caseIndex: Int) :
        this(caseIndex, captureOne, captureTwo, captureThree)

    /**
     * The Boolean argument is accepted only to give this overload a distinct signature; it is
     * never stored.
     */
    constructor(captureTwo: Any?, captureOne: Any?, unusedFlag: Boolean, captureThree: Any?, caseIndex: Int) :
        this(caseIndex, captureOne, captureTwo, captureThree)

    /**
     * The first capture is again typed String but passed second, which keeps this overload
     * distinct from the one above.
     */
    constructor(captureThree: Any?, captureOne: String?, captureTwo: Any?, caseIndex: Int) :
        this(caseIndex, captureOne, captureTwo, captureThree)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Each branch casts its captures and p1 to the types it expects; building an instance with
        // the wrong caseIndex for its arguments fails here with a ClassCastException.
        when (caseIndex) {
            2 -> {
                val state = captureThree as SessionState
                val reason = captureOne as String
                val durationTime = captureTwo as Long
                val info = p1 as TechnicalAttributes
                info.putString("request_id", state.experimentIds as String?)
                info.putString("stream_scope", state.seenE2ePublicKeys as String?)
                info.putString("close_reason", reason)
                // The captured start time must come from System.nanoTime as well, since nanoTime
                // values can only be compared with each other.
                val measureStartTime = System.nanoTime()
                // Nanoseconds are divided down to milliseconds; for example 2,500,000,000 ns
                // elapsed gives 2500 ms.
                val duration = (measureStartTime - durationTime) / 1_000_000L
                // A negative elapsed time is clamped to zero so the recorded duration is never
                // below 0.
                info.putLong(if (duration >= 0L) duration else 0L, "connected_duration_ms")
                return Unit
            }
            8 -> {
                val targetView = p1 as TechnicalAttributes
                val interactionType = captureOne as String
                val interactionRequestId = captureThree as String
                val responseAction = captureTwo as String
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
                // The result of the suspending delete is returned as is, which may be the
                // coroutine suspension marker rather than a final value.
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
                AppLogger.log(LogLevel.INFO, "Alnevio.Nav", logMessage, null)
                // Only in the Dual layout is the drawer closed before navigating, with "action" as
                // the close reason.
                if (layoutMode == LayoutMode.Dual) {
                    drawerState.close("action")
                }
                router.navigateWithInterceptors(RouteOptions(route))
                return Unit
            }
            else -> throw IllegalStateException("DispatchLambda2: no kind $caseIndex") // the default's kind (qbot answer input) is built by no file; it stands in DispatchLambda2.uncalled.kt
        }
    }
}
