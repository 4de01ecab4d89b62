// Copies of libraries' internals that R8 merged into ActionDispatcher; the libraries' own classes do this work, and no
// project file constructs these kinds. Out of the build (listed in repeats.txt). Kinds 0, 1 and 2: Compose's
// AndroidComposeView (content capture session, clearing focus, its current state); 10 and 11: androidx.activity's
// ComponentActivity callbacks; 21: Compose's FocusInvalidationManager pass; 22: Compose's focus requester check.
package app.bridge

import android.os.Build
import android.view.View
import capture.Api29Support
import capture.Api30Support
import capture.CaptureSession
import checks.Checks
import focus.FocusInvalidator
import androidx.compose.ui.focus.FocusListener
import focus.FocusRequestHandle
import focus.FocusStatus
import focus.FocusTarget
import tree.TailNode
import tree.TreeEntry
import tree.TreeLookup
import ui.TreeNode

internal class ActionDispatcherLibraryCopies(val receiver: Any?, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val view = receiver as View
            val sdk = Build.VERSION.SDK_INT
            // Capture is enabled from API 30, but a session can be looked up from API 29, so the
            // result is null below 29 or when no session exists.
            if (sdk >= 30) {
                Api30Support.enableCapture(view)
            }
            var contentCaptureInstance: CaptureSession? = null
            if (sdk >= 29) {
                val managerInstance = Api29Support.getSession(view)
                if (managerInstance != null) {
                    contentCaptureInstance = CaptureSession(managerInstance, view)
                }
            }
            contentCaptureInstance
        }

        1 -> {
            val host = receiver as LayoutHost
            // The else branch runs only when both checks are false, and then hasFocus() is false,
            // so it never clears focus by itself.
            if (host.isFocused || host.hasFocus()) {
                host.clearFocus()
            } else if (host.hasFocus()) {
                val focused = host.findFocus()
                focused?.clearFocus()
                host.clearFocus()
            }
            Unit
        }

        2 -> (receiver as LayoutHost).currentState()
        10 -> {
            (receiver as androidx.activity.A_2).d()
            Unit
        }

        11 -> {
            (receiver as androidx.activity.A_2).d()
            Unit
        }

        21 -> {
            val bridge = receiver as FocusInvalidator
            val unusedPredicate = bridge.targets
            val waitingScopes = bridge.listeners
            val restored = bridge.activeTarget.get() as FocusTarget?
            if (restored == null) {
                // Every listener still waiting becomes inactive.
                val elements = waitingScopes.elements
                val metadata = waitingScopes.metadata
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var index = 0
                    while (true) {
                        var slot = metadata[index]
                        // A metadata byte below 128 marks a full slot; this group test skips words
                        // with no full slot.
                        if ((((slot.inv() shl 7) and slot) and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // The last word holds fewer than 8 slots, so the loop stops after
                            // checking it.
                            val count = 8 - ((index - lastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                if ((slot and 0xffL) < 128L) {
                                    (elements[(index shl 3) + j] as FocusListener).applyStatus(FocusStatus.Inactive)
                                }
                                slot = slot shr 8
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (index == lastIndex) {
                            break
                        }
                        index++
                    }
                }
            } else if (restored.isAttached) {
                // A target still listed is invalidated first, so its status reflects the change.
                if (unusedPredicate.contains(restored)) {
                    restored.invalidate()
                }
                val focusState = restored.status()
                if (!restored.node.isAttached) {
                    Checks.fail("visitAncestors called on an unattached node")
                }
                var current: TreeNode? = restored.node
                var entry: TreeEntry? = TreeLookup.entryOf(restored)
                var parentCount = 0
                while (entry != null) {
                    // Only entries whose subtree holds focus-related kinds are walked, to skip
                    // unrelated branches.
                    if (((entry.nodes.head as TreeNode).aggregateChildKindSet and 0x1400) != 0) {
                        while (current != null) {
                            val kinds = current.kindSet
                            if ((kinds and 0x1400) != 0) {
                                if ((kinds and 0x400) != 0) {
                                    // Counts focus-kind ancestors met so far; beyond the first,
                                    // listeners see ActiveParent rather than the target's own
                                    // status.
                                    parentCount++
                                }
                                if (current is FocusListener && waitingScopes.contains(current)) {
                                    if (parentCount <= 1) current.applyStatus(focusState) else {
                                        current.applyStatus(FocusStatus.ActiveParent)
                                    }
                                    // Removing reached listeners keeps them out of the inactive
                                    // sweep that follows.
                                    waitingScopes.remove(current)
                                }
                            }
                            current = current.parent
                        }
                    }
                    entry = entry.parentEntry()
                    current = entry?.nodes?.tail as TailNode?
                }
                // Listeners not reached from the target become inactive.
                val elements = waitingScopes.elements
                val metadata = waitingScopes.metadata
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var index = 0
                    while (true) {
                        var slot = metadata[index]
                        if ((((slot.inv() shl 7) and slot) and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val count = 8 - ((index - lastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                if ((slot and 0xffL) < 128L) {
                                    (elements[(index shl 3) + j] as FocusListener).applyStatus(FocusStatus.Inactive)
                                }
                                slot = slot shr 8
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (index == lastIndex) {
                            break
                        }
                        index++
                    }
                }
            }
            // The callback runs before the sets are cleared and the flag reset, so it still sees
            // the sets.
            bridge.onInvalidated.invoke()
            unusedPredicate.clear()
            waitingScopes.clear()
            // Clearing the flag lets the next change schedule another pass.
            bridge.isScheduled = false
            Unit
        }

        22 -> {
            val bridge = receiver as FocusRequestHandle
            // A request is made when none is pending or the target has lost focus.
            if (bridge.pending == null || bridge.target.status() == FocusStatus.Inactive) {
                bridge.onRequest.invoke()
            }
            Unit
        }

        else -> Unit
    }
}
