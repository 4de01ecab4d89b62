// Copies of Compose's internals that R8 merged into Function1Adapter; Compose's own classes do this work, and no
// project file constructs these indexes. Out of the build (listed in repeats.txt). 0 and 1: AndroidComposeView's
// layout callbacks and focus move; 3: foundation's text field IME actions; 25: foundation's focusable node cancelling
// its interactions on focus loss.
package app.bridge

import android.graphics.Rect
import android.view.FocusFinder
import android.view.View
import app.concurrent.Launcher
import app.focus.FocusController
import app.focus.FocusUtils
import app.focus.MoveDirection
import app.functions.Action
import app.gestures.GestureInteraction
import app.graphics.RectConversions
import app.ime.ImeActionValue
import app.interaction.CancelInteractionTask
import app.interaction.InteractionNode
import app.nodes.NodeLocals
import app.textinput.TextFieldNode

internal class Function1AdapterLibraryCopies(val receiver: Any?, @JvmField val opIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? = when (opIndex) {
        0 -> {
            val callback = p0 as Action?
            val callbacks = (receiver as LayoutHost).pendingCallbacks
            // The callback is added only when absent, so repeated registration keeps a single
            // entry. This includes a single null.
            if (callbacks.indexOf(callback) < 0) callbacks.add(callback)
            Unit
        }

        1 -> {
            val direction = (p0 as MoveDirection).value
            val host = receiver as LayoutHost
            val moved: Boolean
            // Directions 7 and 8 never move focus and yield false. Any other direction that
            // toAndroidDirection cannot map throws.
            if (direction != 7 && direction != 8) {
                val number = FocusUtils.toAndroidDirection(direction)
                    ?: throw IllegalStateException("Invalid focus direction")
                val androidDirection = number.toInt()
                val bounds = host.currentFocusRect()
                val rect: Rect? = if (bounds != null) {
                    RectConversions.toAndroidRect(bounds)
                } else {
                    null
                }
                val finder = FocusFinder.getInstance()
                // With no current focus rect, the search starts from the focused view instead.
                val view: View? = if (rect == null) {
                    finder.findNextFocus(host, host.findFocus(), androidDirection)
                } else {
                    finder.findNextFocusFromRect(host, rect, androidDirection)
                }
                // When no next view is found, focus stays put and the result is false.
                moved = if (view != null) {
                    FocusUtils.requestFocusIn(view, androidDirection, rect)
                } else {
                    false
                }
            } else {
                moved = false
            }
            moved
        }

        3 -> {
            val action = (p0 as ImeActionValue).value
            val node = (receiver as TextFieldNode).delegate.node
            // Action 6 calls moveFocus(1), 5 calls moveFocus(2), and 7 hides the keyboard. Any
            // other action does nothing.
            if (action == 6) {
                (NodeLocals.currentValue(node, LocalValues.focusManager) as FocusController).moveFocus(1)
            } else if (action == 5) {
                (NodeLocals.currentValue(node, LocalValues.focusManager) as FocusController).moveFocus(2)
            } else if (action == 7) {
                (node.keyboardController() as KeyboardController).hide()
            }
            Unit
        }

        25 -> {
            val focused = p0 as Boolean
            val node = receiver as InteractionNode
            val interactions = node.activeInteractions
            // Gaining focus starts tracking. Losing focus first launches a cancel task for every
            // active interaction, then clears the set and stops tracking.
            if (focused) {
                node.startTracking()
            } else {
                if (node.interactionSource != null) {
                    val elements = interactions.elements
                    val metadata = interactions.metadata
                    // last is the index of the final metadata word scanned. Metadata of size 3
                    // scans words 0 and 1, and size 1 or less scans none.
                    val last = metadata.size - 2
                    if (last >= 0) {
                        var group = 0
                        // Each metadata word covers 8 slots; a byte below 0x80 marks an occupied slot.
                        while (true) {
                            var word = metadata[group]
                            // A word is skipped only when every byte has its high bit set and its
                            // low bit clear.
                            if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Groups before last scan 8 slots. For group equal to last,
                                // (0).inv() ushr 31 is 1, so only 7 slots are scanned and the loop
                                // then stops.
                                val count = 8 - ((group - last).inv() ushr 31)
                                for (slot in 0 until count) {
                                    // The low byte of word describes the current slot. Shifting by
                                    // 8 after each slot moves to the next one.
                                    if ((0xffL and word) < 128L) {
                                        val interaction = elements[(group shl 3) + slot] as GestureInteraction?
                                        Launcher.launch(
                                            node.coroutineScope(),
                                            null,
                                            null,
                                            CancelInteractionTask(node, interaction, null),
                                            3,
                                        )
                                    }
                                    word = word shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (group == last) {
                                break
                            }
                            group++
                        }
                    }
                }
                // Clearing comes after launching, so each tracked interaction has been handed to a
                // cancel task before removal.
                interactions.clear()
                node.stopTracking()
            }
            Unit
        }

        else -> Unit
    }
}
