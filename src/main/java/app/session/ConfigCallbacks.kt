/*
 * Runs one of several one-argument behaviours on the object captured at construction, with the
 * integer kind choosing which. Kinds 12 to 16 are reporting kinds: each writes a false is_partial
 * flag and an item count from a loaded page into TechnicalAttributes. The other kinds store the
 * config snapshot, pass an activity result to a verification controller, launch an intent, release
 * a mutex or drive animation state. Kinds 10, 21, 22, 23 and 27 only wrap the target in a
 * CleanupTask and return it.
 */
package app.session

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import app.auth3.AuthSessionManager
import app.bridge.CleanupTask
import app.auth3.CacheGenerationKey
import app.model.ConversationThreadPage
import app.model.LogicalProjectGroup
import app.model.LogicalProjectGroupsPage
import app.model.ProjectSessionGroup
import app.model.RuleListEntity
import app.model.SessionGroupsResult
import app.model.SessionStatusGroup
import app.telemetry.TechnicalAttributes
import app.navigation.ElapsedRealtimeReference
import app.navigation.PageOpenTracker
import app.chat.ui.DeviceCredentialAuth as VerificationController
import app.navigation.StateTicket as PageVisibilityObserver
import app.chat.ValueBox as ChatScreenController
import app.ui3.ControllerViewModelStoreOwner as ComposerController
import app.auth2.CaptchaController as LoginScreenController
import app.chat.ui.VerificationResult
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.launch
import androidx.activity.result.ActivityResultLauncher
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import app.ui.OffsetAnimationState

/**
 * Shared single-argument callback; [kind] selects the behaviour and [target] is the captured object.
 */
class ConfigCallbacks(val kind: Int, val target: Any?) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val sync = target as DynamicConfigSync
            // Stores the snapshot string that DynamicConfigSync's SnapshotWriter passes in, under
            // the writer's fixed key.
            sync.store.put("qcs.dynamic.snapshot.v1", arg as String)
            Unit
        }
        8 -> {
            @Suppress("UNCHECKED_CAST")
            val holder = target as Array<VerificationController?>
            val result = arg as ActivityResult
            val controller = holder[0]
            if (controller != null) {
                // -1 is Activity.RESULT_OK, so any other result code counts as Cancelled.
                val verified = result.resultCode == -1
                val tracker = controller.state
                val pending = tracker.launchedRequestId
                // The pending id is cleared before it is checked, so a repeated result finds null.
                // An id the tracker no longer treats as current is dropped without a report.
                tracker.launchedRequestId = null
                val id = if (pending != null && tracker.isCurrent(pending)) pending else null
                if (id != null) {
                    controller.reportResult(id, if (verified) VerificationResult.Verified else VerificationResult.Cancelled)
                }
            }
            Unit
        }
        9 -> {
            (target as ActivityResultLauncher<Any?>).launch(arg as Intent)
            Unit
        }
        // These kinds only build a CleanupTask of the matching kind around the target and return
        // it.
        10 -> CleanupTask(2, target as VerificationController)
        21 -> CleanupTask(5, target as PageVisibilityObserver)
        22 -> CleanupTask(7, target as ChatScreenController)
        23 -> CleanupTask(8, target as ComposerController)
        27 -> CleanupTask(9, target as LoginScreenController)
        12 -> {
            val page = target as SessionGroupsResult
            val attrs = arg as TechnicalAttributes
            attrs.putBoolean("is_partial", false)
            // Counts sessions across all groups, so groups of 2 and 3 sessions give item_count 5,
            // and an empty list gives 0.
            attrs.putValue((page.groups as List<*>).sumOf { (it as SessionStatusGroup).sessions.size }, "item_count")
            Unit
        }
        13 -> {
            val page = target as LogicalProjectGroupsPage
            val attrs = arg as TechnicalAttributes
            attrs.putValue(false, "is_partial")
            // Same count as kind 12, but for logical project groups and passed on as a Long.
            attrs.putValue(page.groups.sumOf { (it as LogicalProjectGroup).sessions.size }.toLong(), "item_count")
            Unit
        }
        14 -> {
            val attrs = arg as TechnicalAttributes
            attrs.putBoolean("is_partial", false)
            // SubmitRequestContinuation hands a project page here.
            val count = (target as? app.model.SessionProjectPage)?.projects?.size ?: (target as ConversationThreadPage).threads.size
            attrs.putValue(count, "item_count")
            Unit
        }
        15 -> {
            val page = target as SessionGroupsResult
            val attrs = arg as TechnicalAttributes
            attrs.putValue(false, "is_partial")
            attrs.putValue((page.groups as List<*>).sumOf { (it as ProjectSessionGroup).sessions.size }.toLong(), "item_count")
            Unit
        }
        16 -> {
            val entity = target as RuleListEntity
            val attrs = arg as TechnicalAttributes
            attrs.putBoolean("is_partial", false)
            attrs.putValue(entity.rules.size, "item_count")
            Unit
        }
        17 -> {
            val session = target as AuthSessionManager
            val uid = arg as String
            // Returns whatever getSessionIfMatches gives for this uid, unlike the branches that
            // return Unit.
            session.getSessionIfMatches(uid)
        }
        6 -> {
            (target as Mutex).unlock(null)
            Unit
        }
        11 -> {
            @Suppress("UNCHECKED_CAST")
            val result = (target as (Continuation<Unit>) -> Any?).invoke(arg as Continuation<Unit>)
            // Passes the suspension marker through so the caller suspends; any completed result is
            // reduced to Unit.
            if (result !== COROUTINE_SUSPENDED) Unit else result
        }
        26 -> {
            (target as Ref.FloatRef).element = 0f
            Unit
        }
        24 -> {
            (target as MutableFloatState).floatValue = arg as Float
            Unit
        }
        5 -> {
            val tracker = target as PageOpenTracker
            val attrs = arg as TechnicalAttributes
            attrs.putValue(tracker.entryId, "page_open_id")
            attrs.putValue(tracker.pageName, "page_name")
            attrs.putValue(tracker.pageType, "open_type")
            attrs.putValue("compose_layout_next_frame", "measurement_method")
            val elapsed = ElapsedRealtimeReference() - tracker.startTime
            // Elapsed time below zero, such as start 1500 and now 1200, is reported as 0 rather
            // than -300.
            attrs.putValue(if (elapsed < 0L) 0L else elapsed, "elapsed_ms")
            Unit
        }
        1 -> {
            val state = target as OffsetAnimationState
            val scope = arg as GraphicsLayerScope
            val widthScale = state.computeScale(scope.size.width)
            // A zero width scale would divide by zero, so scaleY falls back to 1.
            val scale = if (widthScale == 0f) {
                1f
            } else {
                // Height 200, offsetY 50 and widthScale 0.5 give (1 - 0.25) / 0.5 = 1.5; a
                // non-positive height makes the numerator 1.
                val height = scope.size.height
                (if (height > 0f) 1f - state.offsetY.floatValue / height else 1f) / widthScale
            }
            scope.scaleY = scale
            // The pivot is the top-right corner, so the layer scales downward from its top edge.
            scope.transformOrigin = TransformOrigin(1f, 0f)
            Unit
        }
        else -> {
            // Fallback for any other kind: checks that arg is a Context and returns the target
            // cast to FrameLayout.
            arg as Context
            target as FrameLayout
        }
    }
}
