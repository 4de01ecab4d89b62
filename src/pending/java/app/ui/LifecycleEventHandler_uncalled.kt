// Indexes of LifecycleEventHandler (app/ui/LifecycleEventHandler.kt) that no file constructs; moved here line for line,
// out of the build (listed in repeats.txt). Indexes 1 (ComponentStartupTask), 5 (OverlayUpdate), 8, 9 (built only in
// app/chat/ActionLambda2.uncalled.kt; they compile), 7 (CopyPageTask) and the default (13, MainActivity) stay; 6 moved (its only
// construction is in app/chat/ActionLambda2.uncalled.kt).
// Indexes 4, 10 and 11 went back (they compile).
// Index 2 went back (names.tsv: MutableStateFlow#l is the value setter).
// Index 0 went back (its AccountManager is app.feedback.SessionOpener, names.tsv).
package app.ui

import androidx.lifecycle.Lifecycle
import app.chat.ChatViewModel
import app.chat.ui.SelectionHost
import app.session3.WindowPositioner
import app.voice4.MicPermissionController
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

class LifecycleEventHandlerUncalled(private val index: Int, private val owner: Any) :
    LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        when (index) {
            3 -> {
                owner as NavHostController
                // Push the new target state to the host and to every tracked entry.
                owner.s = event.targetState
                if (owner.c != null) {
                    for (entry in owner.g as Iterable<NavBackStackEntry>) {
                        entry.d = event.targetState
                        entry.d()
                    }
                }
            }
            12 -> {
                owner as q4.d_2
                if (event == Lifecycle.Event.ON_START) owner.f = true
                else if (event == Lifecycle.Event.ON_STOP) owner.f = false
            }
            6 -> {
                owner as ChatViewModel
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        owner.attachSession()
                        owner.refreshSession()
                    }
                    // Pause, stop and destroy all detach, matching the attach done on every
                    // resume.
                    Lifecycle.Event.ON_PAUSE,
                    Lifecycle.Event.ON_STOP,
                    Lifecycle.Event.ON_DESTROY,
                    -> owner.detachSession()
                    else -> Unit
                }
            }
            else -> Unit
        }
    }
}
