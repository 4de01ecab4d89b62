/*
 * Pointer-input coroutine that drags a foldable pane divider: it waits for a first press, then
 * reads pointer events while a pointer stays down, turning each event's x position into a pane
 * width in dp. Width updates go to the onDrag state's current callback and the final width goes to
 * onDragEnd, while dragging stays true for the gesture. The MutableState holders are read on each
 * use, and locals that must survive a suspension are saved to fields before each await and
 * restored on resume by label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.ui3

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import app.diagnostics.AppLogger
import app.panes.PaneLayoutLocals
import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.foundation.gestures.awaitFirstDown
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// The two suspending calls of the loop, started by hand on this frame.
private val awaitDown: suspend AwaitPointerEventScope.() -> PointerInputChange = { awaitFirstDown() }
private val awaitEvent: suspend AwaitPointerEventScope.() -> PointerEvent = { awaitPointerEvent(PointerEventPass.Main) }

class PaneDragTracker(
    val dragging: MutableState<Boolean>,
    val hingeDp: MutableState<*>,
    val maxDp: MutableState<*>,
    val hingeEnabled: MutableState<*>,
    val onDrag: MutableState<*>,
    val onDragEnd: MutableState<*>,
    completion: Continuation<Any?>
) : RestrictedSuspendLambda(2, completion), kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    var startDp: Float = 0f

    var anchorDp: Float = 0f

    var currentDp: Float = 0f

    var label: Int = 0

    var pane: Any? = null

    /**
     * Each invocation builds a fresh tracker bound to the given scope and runs it from label 0, so
     * no drag state carries over between gestures.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as AwaitPointerEventScope
        return (create(scope, p2 as Continuation<Any?>) as PaneDragTracker).invokeSuspend(Result.success(Unit))
    }

    /**
     * The copy shares the same MutableState holders; only the scope in pane and the continuation
     * differ.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val onDragEnd = this.onDragEnd
        val onDrag = this.onDrag
        val tracker = PaneDragTracker(dragging, hingeDp, maxDp, hingeEnabled, onDrag, onDragEnd, completion as Continuation<Any?>)
        tracker.pane = value
        return tracker
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val label = this.label
        val maxDp = this.maxDp
        val hingeDp = this.hingeDp
        val dragging = this.dragging
        var currentDp: Float
        var anchorDp: Float
        var startDp: Float
        val pane: AwaitPointerEventScope
        var event: Any?
        if (label == 2) {
            // Label 2 resumes after a pointer event: the saved dp values and scope are restored
            // and the event comes from the result.
            currentDp = this.currentDp
            anchorDp = this.anchorDp
            startDp = this.startDp
            pane = this.pane as AwaitPointerEventScope
            result.getOrThrow()
            event = result.getOrThrow()
        } else {
            val down: Any?
            if (label == 1) {
                // Label 1 resumes after the first press, label 0 starts the wait, and any other
                // label throws.
                pane = this.pane as AwaitPointerEventScope
                result.getOrThrow()
                down = result.getOrThrow()
            } else if (label == 0) {
                result.getOrThrow()
                pane = this.pane as AwaitPointerEventScope
                this.pane = pane
                this.label = 1
                down = awaitDown.startCoroutineUninterceptedOrReturn(pane, this)
                if (down === suspended) {
                    return suspended
                }
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            val downChange = down as PointerInputChange
            dragging.value = true
            // The drag starts from the current hinge width, and anchorDp is the press's x position
            // in dp.
            currentDp = (hingeDp.value as Number).toFloat()
            // The high 32 bits of the packed position hold the x coordinate.
            anchorDp = pane.run { downChange.position.x.toDp() }.value
            val max = (maxDp.value as Number).toInt()
            val hinge = hingeEnabled.value as Boolean
            val message = "[Foldable] pane_drag_start fromDp=${currentDp.toInt()} maxDp=$max hinge=$hinge"
            if (!message.startsWith("technical_event ", false) && !message.startsWith("technical_telemetry ", false)) {
                message.startsWith("telemetry stage=debug_upload_blocked ", false)
            }
            AppLogger.instance.debug("Lumen.App", message, null)
            // startDp keeps the starting width for the end log, while currentDp changes with each
            // move.
            startDp = currentDp
            this.pane = pane
            this.startDp = startDp
            this.anchorDp = anchorDp
            this.currentDp = currentDp
            this.label = 2
            event = awaitEvent.startCoroutineUninterceptedOrReturn(pane, this)
            if (event === suspended) {
                return suspended
            }
        }

        while (true) {
            val changes = ((event as PointerEvent)).changes as List<*>
            val change = changes.firstOrNull() as PointerInputChange?
            if (change != null) {
                // The width is the pointer's x offset from the anchor added to the current hinge
                // value: anchor 100dp, hinge 300dp and pointer at 160dp give 360.
                val width = (pane.run { change.position.x.toDp() }.value - anchorDp
                        + (hingeDp.value as Number).toFloat()).toInt()
                // A negative maximum counts as 0.
                var max = (maxDp.value as Number).toInt()
                PaneLayoutLocals.local
                if (max < 0) {
                    max = 0
                }
                // Below the 200dp minimum the pane width stays at the maximum.
                if (max >= 200) {
                    // With max 500, a pointer at -20dp under the same anchor and hinge gives 180,
                    // which is raised to 200.
                    max = width.coerceIn(200, max)
                }
                // onDrag receives this clamped width as a Float after every event that has a first
                // change.
                currentDp = max.toFloat()
                (onDrag.value as kotlin.jvm.functions.Function1<Any?, Any?>).invoke(currentDp)
                // All changes are marked consumed, including those past the first.
                for (item in changes) {
                    ((item as PointerInputChange)).consume()
                }
                // The gesture continues only while some change is still pressed; an event with no
                // first change, or with every pointer lifted, ends it.
                if (!changes.isEmpty()) {
                    var pressed = false
                    for (item in changes) {
                        if (((item as PointerInputChange)).pressed) {
                            pressed = true
                            break
                        }
                    }
                    if (pressed) {
                        // Fields are saved before suspending so the label 2 branch can restore
                        // them.
                        this.pane = pane
                        this.startDp = startDp
                        this.anchorDp = anchorDp
                        this.currentDp = currentDp
                        this.label = 2
                        event = awaitEvent.startCoroutineUninterceptedOrReturn(pane, this)
                        if (event === suspended) {
                            return suspended
                        }
                        continue
                    }
                }
            }
            break
        }

        // If the first event had no change, the end width is the starting hinge width; onDragEnd
        // receives it as an Int after dragging is reset to false.
        val endDp = currentDp.toInt()
        dragging.value = false
        val message = "[Foldable] pane_drag_end fromDp=${startDp.toInt()} toDp=$endDp"
        if (!message.startsWith("technical_event ", false) && !message.startsWith("technical_telemetry ", false)) {
            message.startsWith("telemetry stage=debug_upload_blocked ", false)
        }
        AppLogger.instance.debug("Lumen.App", message, null)
        (onDragEnd.value as kotlin.jvm.functions.Function1<Any?, Any?>).invoke(endDp)
        return Unit
    }
}
