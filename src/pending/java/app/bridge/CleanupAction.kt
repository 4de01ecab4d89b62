package app.bridge

import A1.W1_2
import A1.n0_2
import A1.o0_2
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import focus.FocusChangeListener
import focus.FocusHost
import app.diagnostics.AppLogger
import observers.LifecycleHook
import observers.Subscription
import routing.RouteHolder
import scopes.ScopeHandle
import scopes.ScopeRegistry
import screens.ScreenContentObserver
import screens.ScreenLifecycleObserver
import screens.ScreenModel
import screens.ScreenRegistry
import screens.ScreenResource
import screens.ScreenTracker
import tracking.LifecycleTracker
import transcript.TailFollowSummary
import ui.LayoutObserver
import ui.MotionController
import ui.MotionState
import ui.WebViewBinding
import web.AppWebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

/** Disposal step chosen by [kind] that undoes a registration between [owner] and [target]. */
class CleanupAction(
    val owner: Any?,
    val kind: Int,
    val target: Any?,
) : DisposableEffectResult {
    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        // Each kind pairs one owner type with one target type; a mismatched pair fails with
        // ClassCastException rather than being ignored.
        when (kind) {
            0 -> (owner as Context).applicationContext.unregisterComponentCallbacks(target as n0_2)
            1 -> (owner as Context).applicationContext.unregisterComponentCallbacks(target as o0_2)
            // Timing is stopped before the job is cancelled, and the offsets reset to zero, so a
            // reused state starts at rest.
            2 -> {
                (owner as MotionController).stop()
                val state = target as MotionState
                state.job?.cancel()
                state.job = null
                state.resting.value = true
                state.offsetX.update(0.0f)
                state.offsetY.update(0.0f)
            }
            3 -> {
                val view = owner as View
                // Removing a listener from a dead observer throws, so removal is skipped once the
                // observer is no longer alive.
                if (view.viewTreeObserver.isAlive) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(target as LayoutObserver)
                }
            }
            // The binding is detached before the view is destroyed; the holder is cleared even
            // when it held no view, so disposing twice is harmless.
            4 -> {
                (owner as WebViewBinding).detach()
                val holder = target as MutableState<Any?>
                val webView = holder.value as AppWebView?
                if (webView != null) {
                    webView.stopLoading()
                    webView.removeAllViews()
                    webView.destroy()
                }
                holder.value = null
            }
            5 -> {
                val registry = owner as ScopeRegistry
                val scope = target as ScopeHandle
                registry.scopes.remove(scope)
            }
            6 -> (owner as LifecycleOwner).lifecycle.removeObserver(target as LifecycleHook)
            7 -> (owner as Lifecycle).removeObserver(target as LifecycleTracker)
            8 -> {
                val holder = owner as RouteHolder
                // Cleared only when this target is still current, so a newer registration made
                // before disposal is left in place.
                if (holder.current === target) {
                    holder.current = null
                }
            }
            9 -> (owner as NavBackStackEntry).h.d(target as f4.k_2)
            10 -> {
                for (entry in (owner as State<*>).value as List<NavBackStackEntry>) {
                    (target as f4.i_2).b().b(entry)
                }
            }
            11 -> {
                val source = owner as i0.J_2
                val listener = target as i0.G_2
                source.a.l(listener)
            }
            12 -> {
                val manager = owner as i0.m0_2
                val child = target as i0.m0_2
                manager.j.remove(child)
            }
            13 -> {
                val manager = owner as i0.m0_2
                // When the holder has no value yet, nothing was added to the manager, so there is
                // nothing to remove.
                val value = (target as i0.h0_2).b.value as i0.g0_2?
                if (value != null) {
                    manager.i.remove(value.a)
                }
            }
            14 -> {
                val manager = owner as i0.m0_2
                val entry = target as i0.k0_2
                manager.i.remove(entry)
            }
            15 -> (owner as Lifecycle).removeObserver(target as LifecycleTracker)
            16 -> (owner as ContentResolver).unregisterContentObserver(target as W1_2)
            17 -> {
                val tracker = (owner as FocusHost).tracker
                // Identity check: focus that has already moved to another target must not be
                // cleared.
                if (tracker.current.value === target) {
                    tracker.current.value = null
                }
            }
            18 -> {
                val view = owner as View
                if (view.viewTreeObserver.isAlive) {
                    view.viewTreeObserver.removeOnWindowFocusChangeListener(target as FocusChangeListener)
                }
            }
            19 -> (owner as Activity).onBackInvokedDispatcher.unregisterOnBackInvokedCallback(target as i.u_2)
            20 -> (owner as LifecycleOwner).lifecycle.removeObserver(target as LifecycleHook)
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
            23 -> (owner as LifecycleOwner).lifecycle.removeObserver(target as LifecycleHook)
            24 -> (owner as LifecycleOwner).lifecycle.removeObserver(target as ScreenLifecycleObserver)
            25 -> (owner as ContentResolver).unregisterContentObserver(target as ScreenContentObserver)
            // Tracking is switched off before the monitor stops and the subscription is cancelled.
            26 -> {
                val tracker = owner as ScreenTracker
                tracker.tracking = false
                tracker.monitor.stop()
                (target as Subscription).cancel()
            }
            27 -> {
                (owner as ScreenResource).release()
                (target as ScreenResource).release()
            }
            28 -> (owner as LifecycleOwner).lifecycle.removeObserver(target as ScreenLifecycleObserver)
            else -> (owner as ScreenRegistry).entries.remove(target as String)
        }
    }
}
