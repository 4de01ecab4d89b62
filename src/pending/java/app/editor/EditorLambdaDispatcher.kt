/*
 * The branches build the text context menu, navigate, clamp and step animations, scroll by an
 * animated delta, search graph candidates, install a handle callback and start a text input
 * session. Each branch casts first to fourth to the types it needs, so captured values built for
 * another kind throw ClassCastException. Branch 6 returns a ResetAction and the last branch
 * returns a NoOpDisposable. Every other branch returns UnitValue.VALUE.
 */
package app.editor

import app.chat.ResetAction
import android.os.Bundle
import animation.AnimatedEntry
import animation.AnimatedValue
import animation.AnimationRun
import animation.AnimationStateHolder
import android.view.animation.AnimationUtils
import animation.InfiniteAnimationSet
import collections.EmptyValues
import contextmenu.ContextMenuBuilder
import contextmenu.MenuOpenState
import core.UnitValue
import editing.MenuAvailability
import editing.NoOpDisposable
import editing.TextInputState
import editing.TextMenuItem
import forks.ForkScope
import functions.Callable1
import functions.Callable2
import gestures.DeltaChecks
import app.auth2.ScrollTarget
import graph.GraphContext
import handles.HandleConfig
import handles.HandleOwner
import handles.HandleState
import labels.LabelProvider
import layout.LayoutHost
import matching.NodeMatcher
import navigation.Destination
import navigation.NavEntry
import navigation.NavigatorHost
import nodes.GraphNode
import predicates.FloatPredicate
import scope.WorkScope
import scrolling.ScrollHandler
import state.CandidateCheck
import state.EffectScope
import state.ObservableState
import state.StateHolder
import tasks.TaskLambda
import textinput.InputServiceHost
import textinput.InputSessionHandle
import textinput.KeyboardSettings
import textinput.TextValue

// Single-argument lambda whose body is chosen by `kind`; the four captured values depend on it.
class EditorLambdaDispatcher(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int
) : kotlin.jvm.internal.m_2(1), Callable1 {

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val builder = o as ContextMenuBuilder
                // flags is a bit set: 4 Cut, 1 Copy, 2 Paste, 8 SelectAll, 16 Autofill. Entries
                // are always added in that fixed order, whatever the bits. For example, flags 5
                // adds Cut then Copy only.
                val flags = ((first as ObservableState).getValue() as MenuAvailability).flags
                val menuState = second as MenuOpenState?
                val cut = TextMenuItem.Cut
                val i = if ((flags and 4) == 4) 1 else 0
                val onCommand = third as Callable2
                val controller = fourth as TextFieldController?
                if (i != 0) {
                    // The runner index given here is the EditActionRunner kind that maps back to
                    // this same item.
                    ContextMenuBuilder.item(builder, LabelProvider(23, cut), EditActionRunner(menuState, onCommand, controller, 0))
                }
                val copy = TextMenuItem.Copy
                if ((flags and 1) == 1) {
                    ContextMenuBuilder.item(builder, LabelProvider(23, copy), EditActionRunner(menuState, onCommand, controller, 1))
                }
                val paste = TextMenuItem.Paste
                if ((flags and 2) == 2) {
                    ContextMenuBuilder.item(builder, LabelProvider(23, paste), EditActionRunner(menuState, onCommand, controller, 2))
                }
                val selectAll = TextMenuItem.SelectAll
                if ((flags and 8) == 8) {
                    ContextMenuBuilder.item(builder, LabelProvider(23, selectAll), EditActionRunner(menuState, onCommand, controller, 3))
                }
                val autofill = TextMenuItem.Autofill
                if ((flags and 0x10) == 16) {
                    ContextMenuBuilder.item(builder, LabelProvider(23, autofill), EditActionRunner(menuState, onCommand, controller, 4))
                }
                UnitValue.VALUE
            }
            1 -> {
                val entry = o as NavEntry
                (first as kotlin.jvm.internal.s_2).a = true
                (second as NavigatorHost).navigate(third as Destination, fourth as Bundle?, entry, EmptyValues.EMPTY)
                UnitValue.VALUE
            }
            2 -> {
                val run = o as AnimationRun
                val callback = third as Callable1?
                val animated = first as AnimatedValue
                // The run's state is copied into animated.state first, so clamp works on the
                // latest frame value.
                AnimationUtils.updateState(run, animated.state)
                val current = run.valueState
                val clamped = animated.clamp(current.getValue())
                // When clamp changes the value, both states get the clamped value, the callback
                // runs, the run is cancelled and fourth's flag is set. Otherwise only the callback
                // runs and the animation continues.
                if (clamped != current.getValue()) {
                    animated.state.valueState.setValue(clamped)
                    (second as AnimationStateHolder).valueState.setValue(clamped)
                    if (callback != null) {
                        callback.invoke(animated)
                    }
                    run.cancel()
                    (fourth as kotlin.jvm.internal.s_2).a = true
                } else if (callback != null) {
                    callback.invoke(animated)
                }
                UnitValue.VALUE
            }
            3 -> {
                val longValue = (o as Number).toLong()
                val workScope = fourth as WorkScope
                val scale = third as kotlin.jvm.internal.t_2
                val transition = second as InfiniteAnimationSet
                val value = (first as StateHolder).getValue() as ObservableState?
                val frameTime = if (value != null) (value.getValue() as Number).toLong() else longValue
                val startTime = transition.startTimeNanos
                val animations = transition.animations
                var i = 0
                // Restart timing on the first frame or when the duration scale changed.
                if (startTime == Long.MIN_VALUE || scale.a != AnimationUtils.durationScale(workScope.context())) {
                    // Long.MIN_VALUE means not started. Rebasing the start to this frame and
                    // marking every entry needsReset makes each entry take a new offset on its
                    // next played frame.
                    transition.startTimeNanos = longValue
                    val items = animations.content
                    val size = animations.size
                    for (i1 in 0 until size) {
                        (items[i1] as AnimatedEntry).needsReset = true
                    }
                    scale.a = AnimationUtils.durationScale(workScope.context())
                }
                val durationScale = scale.a
                if (durationScale == 0.0f) {
                    // Animations are disabled: jump straight to the targets.
                    val items = animations.content
                    val size = animations.size
                    while (i < size) {
                        val entry = items[i] as AnimatedEntry
                        val targetValue = entry.animation.targetValue
                        entry.valueState.setValue(targetValue)
                        // needsReset stays true, so entries rebase their offset if a later frame
                        // has a nonzero scale.
                        entry.needsReset = true
                        i++
                    }
                } else {
                    // Elapsed nanos are divided by the scale. For example, 2,000,000 ns at scale
                    // 2.0 gives 1,000,000 ns of play time.
                    val playTime = ((frameTime - transition.startTimeNanos) / durationScale).toLong()
                    val items = animations.content
                    val size = animations.size
                    var allFinished = true
                    for (i1 in 0 until size) {
                        val entry = items[i1] as AnimatedEntry
                        if (!entry.finished) {
                            entry.startState.activeState.setValue(false)
                            if (entry.needsReset) {
                                entry.needsReset = false
                                // The offset is taken on the first frame after a reset, so that
                                // entry's elapsed time starts at 0.
                                entry.offsetTime = playTime
                            }
                            val elapsed = playTime - entry.offsetTime
                            val current = entry.animation.getValueAt(elapsed)
                            entry.valueState.setValue(current)
                            entry.finished = entry.animation.isFinishedAt(elapsed)
                        }
                        if (!entry.finished) {
                            allFinished = false
                        }
                    }
                    // runningState is true while any entry is unfinished; finished entries are
                    // skipped and keep their last value.
                    transition.runningState.setValue(!allFinished)
                }
                UnitValue.VALUE
            }
            4 -> {
                val run = o as AnimationRun
                val floatValue = (run.valueState.getValue() as Number).toFloat()
                val previous = first as kotlin.jvm.internal.t_2
                // delta is the frame value minus the position last stored in first, and it can be
                // negative.
                val delta = floatValue - previous.a
                if (!DeltaChecks.isZero(delta)) {
                    // Stop when the scroll did not consume the whole delta.
                    if (!DeltaChecks.isZero(delta - ScrollHandler.scrollBy(second as ScrollHandler, third as ScrollTarget, delta))) {
                        run.cancel()
                        return UnitValue.VALUE
                    }
                    // The stored position only advances after a full consume, so a partial scroll
                    // cancels without moving it.
                    previous.a += delta
                }
                // fourth is checked on the accumulated position even when delta was zero, and a
                // true result stops the run.
                if ((fourth as FloatPredicate).invoke(previous.a) as Boolean) {
                    run.cancel()
                }
                UnitValue.VALUE
            }
            5 -> {
                val forkScope = o as ForkScope
                // Once forkScope.done is true, later checks are built but not invoked, so the
                // first check that returns true ends the search.
                for (element in first as ArrayList<*>) {
                    val node = element as GraphNode
                    val check = CandidateCheck(second as GraphContext, third as NodeMatcher, node, fourth as GraphNode, 3)
                    if (forkScope.done) {
                        continue
                    }
                    forkScope.done = check.invoke() as Boolean
                }
                UnitValue.VALUE
            }
            6 -> {
                val effectScope = o as EffectScope
                val handleState = first as HandleState
                // The callback is installed when the effect runs, and the ResetAction made from
                // the same handleState is returned as this effect's result.
                handleState.callback = TaskLambda(second as HandleOwner, third as LayoutHost, fourth as HandleConfig, 13)
                ResetAction(6, handleState)
            }
            else -> {
                val effectScope = o as EffectScope
                val inputState = first as TextInputState
                // Without focus, no session starts and the branch only returns a NoOpDisposable.
                if (inputState.hasFocus()) {
                    val service = second as InputServiceHost
                    val value = third as TextValue
                    val processor = inputState.processor
                    val options = fourth as KeyboardSettings
                    val onValueChange = inputState.onValueChange
                    val onImeAction = inputState.onImeAction
                    // The holder is created before the callback and filled with the session after
                    // startInput, so the callback reaches the session through this shared
                    // reference.
                    val holder = kotlin.jvm.internal.Ref.ObjectRef(0)
                    val callback = MultiLambda(processor, onValueChange, holder, 23)
                    val platform = service.platformService
                    platform.startInput(value, options, callback, onImeAction)
                    val session = InputSessionHandle(service, platform)
                    // The same session is stored in the service's sessionRef, in the holder shared
                    // with the callback and in inputState.inputSession.
                    service.sessionRef.set(session)
                    holder.a = session
                    inputState.inputSession = session
                }
                NoOpDisposable()
            }
        }
    }
}
