// Kinds of CleanupAction that no project file constructs (callers pass only 2, 4, 5, 16, 23, 25, 26, 27 and 29).
// Out of the build (listed in repeats.txt); moved verbatim.
// Kinds of CleanupAction that wait on classes or members no built file holds (the built class keeps kinds 2, 5, 16, 23, 25, else).
// Out of the build; moved verbatim.
// Kind 26 (the device settings sheet's cleanup, built by ParentScrollLambda kind 14) and kind 27 (the two
// runners' cancel, built by ParentScrollLambda kind 16) went back.
// Kinds 24 and 28 (ScreenLifecycleObserver is app.ui3.LifecycleObserverAction) went back; kinds 6, 7,
// 15 and 20 (LifecycleHook/LifecycleTracker read as androidx.lifecycle.LifecycleObserver).
// Kinds 3, 8, 17 and 18 went back (app.lambdas.DisposeActions, which MultiActionCallback builds, is CleanupAction).
package app.bridge

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.view.View
import focus.FocusChangeListener
import focus.FocusHost
import app.diagnostics.AppLogger
import observers.Subscription
import routing.RouteHolder
import screens.ScreenContentObserver
import screens.ScreenModel
import screens.ScreenRegistry
import screens.ScreenResource
import screens.ScreenTracker
import transcript.TailFollowSummary
import ui.LayoutObserver
import ui.MotionController
import androidx.compose.runtime.DisposableEffectResult
import android.database.ContentObserver
import androidx.lifecycle.LifecycleObserver
import app.chat.AnimatorScaleObserver
import app.navigation.NavScope
import app.ui.NavigationDrawerBackHandler
import app.ui.OffsetAnimationState
import app.chat.DeviceState
import app.chat.NestedScrollHelper
import app.chat.ui.DeviceCredentialAuth
import app.navigation.OverlayManager
import app.ui.OverlayHost
import android.webkit.WebView
import androidx.compose.runtime.MutableState

internal class CleanupActionUncalledKinds(val owner: Any?, val kind: Int, val target: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun dispose() {
        when (kind) {
            // Instead of removing anything, this kind logs the final tail-follow counts for the
            // session id.
            21 -> {
                val sid = owner as String
                val summary = target as TailFollowSummary
                val requests = summary.requests
                val message =
                    "tail_follow_summary sid=$sid requests=$requests deferredDuringScroll=${summary.deferredDuringScroll}"
                AppLogger.log("Harbor.Window", message, null)
            }
            22 -> {
                // A null owner means the model was never marked busy here, so the flag is left
                // alone.
                if (owner != null) {
                    (target as ScreenModel).setBusy(false)
                }
            }
        }
    }
}


/** Disposal step chosen by [kind] that undoes a registration between [owner] and [target]. */
class CleanupActionWaitingKinds(
    val owner: Any?,
    val kind: Int,
    val target: Any?,
) : DisposableEffectResult {
    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        // Each kind pairs one owner type with one target type; a mismatched pair fails with
        // ClassCastException rather than being ignored.
        when (kind) {
            4 -> {
                (owner as OverlayHost).detach()
                val holder = target as MutableState<Any?>
                val webView = holder.value as WebView?
                if (webView != null) {
                    webView.stopLoading()
                    webView.removeAllViews()
                    webView.destroy()
                }
                holder.value = null
            }
        }
    }
}
