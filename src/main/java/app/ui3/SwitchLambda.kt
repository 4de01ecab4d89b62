/*
 * Packs several small Compose, lifecycle and semantics callbacks into one Function1. The kind
 * number picks the branch in invoke, and first, second and enabled hold the values that branch
 * captured. Each branch casts first, second and the invoked argument to the types its kind
 * expects, so a caller must pair a kind with matching captures or invoke throws
 * ClassCastException. Most branches return Unit, but kind 11 returns an IntOffset and kind 1
 * returns a DisposeTask, so a caller has to know which kind it built to use the result.
 */
package app.ui3

import app.model.DeliveredArtifactFile
import androidx.compose.runtime.State
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.automation.AutomationTask
import app.automation.AutomationUiState
import app.notification.PendingEventQueue
import app.ui.DisposeTask
import androidx.compose.ui.unit.IntOffset
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread

/**
 * Generic lambda carrying a kind tag and its captured values.
 */
class SwitchLambda private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val enabled: Boolean,
) : Function1<Any?, Any?> {

    /**
     * The three secondary constructors only reorder their parameters into the private one. This
     * one also requires first to be a String.
     */
    constructor(kind: Int, second: Any?, first: String, enabled: Boolean) : this(kind, first, second, enabled)

    constructor(first: Any?, second: Any?, enabled: Boolean, kind: Int) : this(kind, first, second, enabled)

    constructor(enabled: Boolean, first: Any?, second: Any?, kind: Int) : this(kind, first, second, enabled)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val boolAction = first as () -> Any?
                val placeable = second as Placeable
                val layout = value as Placeable.PlacementScope
                // With enabled false the placeable is always placed at the origin. Otherwise
                // boolAction's result must be a Number and is placed only above 0.5, so a result
                // of 0.3 leaves it unplaced.
                val flag = !enabled || (boolAction() as Number).toFloat() > 0.5f
                if (flag) {
                    with(layout) {
                        placeable.place(0, 0, 0.0f)
                    }
                }
                return Unit
            }
            7 -> {
                val label = first as String
                val missingTail = second as String
                val scope = value as SemanticsPropertyReceiver
                scope.contentDescription = label
                // The state description is added only when enabled is false, alongside the content
                // description set above.
                if (!enabled) {
                    scope[SemanticsProperties.StateDescription] = missingTail
                }
                return Unit
            }
            8 -> {
                val readyFlow = first as String
                val session = second as UriHandler
                val selected = value as String
                // enabled only selects the language written to the log line. The URI opened is the
                // invoked value, not the captured source.
                val dropPath = if (enabled) "zh" else "en"
                val logMessage = "new_alnevio_download_open source=" + readyFlow + " product=" + "global" +
                    " language=" + dropPath
                AppLogger.log(LogLevel.INFO, "Alnevio.Nav", logMessage, null)
                session.openUri(selected)
                return Unit
            }
            10 -> {
                val voiceSupport = first as ((ConversationThread) -> Unit)?
                val model = second as ((ConversationThread) -> Unit)?
                val readyThreadId = value as ConversationThread
                // voiceSupport runs only when enabled is true, and it runs before model. model
                // runs whenever it is non-null, whatever enabled is.
                if (enabled && voiceSupport != null) {
                    voiceSupport.invoke(readyThreadId)
                }
                if (model != null) {
                    model.invoke(readyThreadId)
                }
                return Unit
            }
            11 -> {
                val visibleState = first as State<Boolean>
                val heightValue = second as State<Int>
                // The offset shifts up by the full height only when both enabled and visibleState
                // are false, so a height of 120 gives IntOffset(0, -120). Every other combination
                // gives (0, 0).
                val y = if (!enabled && !visibleState.value) {
                    -heightValue.value
                } else {
                    0
                }
                return IntOffset(0, y)
            }
            15 -> {
                val onImduk = first as () -> Unit
                val gate = second as (DeliveredArtifactFile) -> Unit
                val record = value as DeliveredArtifactFile
                // With enabled false neither callback runs. Otherwise onImduk runs before gate
                // receives the record.
                if (enabled) {
                    onImduk.invoke()
                    gate.invoke(record)
                }
                return Unit
            }
            // Kinds 1 and 16: the banner queue's lifecycle
            // registration and the automation row's accessibility gate.
            1 -> {
                val lifecycleOwner = first as LifecycleOwner
                val queueHolder = second as PendingEventQueue
                val lifecycle = lifecycleOwner.lifecycle
                val observer = LifecycleObserverAction(queueHolder, enabled, lifecycle)
                lifecycle.addObserver(observer)
                // resumed becomes true only when enabled is true and the lifecycle is already at
                // least RESUMED. It is written under the queue's lock after the observer has been
                // added.
                val atLeast = enabled && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                synchronized(queueHolder.lock) {
                    queueHolder.resumed = atLeast
                }
                return DisposeTask(lifecycle, observer, queueHolder, 3)
            }
            16 -> {
                val stateHolder = first as AutomationUiState
                val prefs = second as AutomationTask
                val props = value as SemanticsPropertyReceiver
                // The row is hidden from accessibility only when the task is not due for refresh
                // and enabled is false.
                val notDueForRefresh = !stateHolder.isDueForRefresh(prefs)
                if (notDueForRefresh && !enabled) {
                    props.hideFromAccessibility()
                }
                return Unit
            }
        }
        // No file constructs another kind (the view-attachment default is in SwitchLambda.uncalled.kt).
        return Unit
    }
}
