/*
 * Undoes one registration when a composition effect is disposed: dispose() switches on kind, casts
 * owner and target to the types that kind pairs, and calls the matching remove, unregister or
 * cancel. The object must be built with a kind and objects that agree. Every branch casts
 * unchecked, so a mismatch throws ClassCastException at dispose time rather than at construction.
 * Kinds with no branch of their own fall to the last one, which removes target, as a String key,
 * from a NestedScrollHelper's bounds.
 */
package app.bridge

import android.content.ContentResolver
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import app.diagnostics.AppLogger
import android.database.ContentObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleObserver as LifecycleHook
import androidx.lifecycle.LifecycleObserver as LifecycleTracker
import app.chat.AnimatorScaleObserver
import app.navigation.NavScope
import app.ui.NavigationDrawerBackHandler
import app.ui.OffsetAnimationState
import app.chat.DeviceState
import app.chat.DebouncedJobRunner
import app.chat.NestedScrollHelper
import app.chat.ui.DeviceCredentialAuth
import app.navigation.OverlayManager
import app.ui3.LifecycleObserverAction as ScreenLifecycleObserver
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import android.app.Activity
import android.view.View
import android.window.OnBackInvokedCallback
import android.view.ViewTreeObserver.OnWindowFocusChangeListener as FocusChangeListener
import app.auth3.NavigationRouter as RouteHolder
import app.cytalio.QbotViewState as FocusHost
import app.ui.RootLayoutListener as LayoutObserver

/** Disposal step chosen by [kind] that undoes a registration between [owner] and [target]. */
class CleanupAction(
    val owner: Any?,
    val kind: Int,
    val target: Any?,
) : DisposableEffectResult {
    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        when (kind) {
            // Besides removing the back handler, this cancels any running offset animation and
            // puts the state back at rest, visible and with both offsets at 0, so a later effect
            // starts from the origin.
            2 -> {
                (owner as NavigationDrawerBackHandler).remove()
                val state = target as OffsetAnimationState
                state.animationJob?.cancel()
                state.animationJob = null
                state.visibleState.value = true
                state.offsetX.floatValue = 0.0f
                state.offsetY.floatValue = 0.0f
            }
            3 -> {
                val view = owner as View
                // ViewTreeObserver throws IllegalStateException when used after it is no longer
                // alive, so removal is skipped in that case.
                if (view.viewTreeObserver.isAlive) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(target as LayoutObserver)
                }
            }
            5 -> {
                val registry = owner as OverlayManager
                val scope = target as NavScope
                registry.hostScopes.remove(scope)
            }
            // Kinds 6, 20 and 23 do the same removal, because LifecycleHook and LifecycleTracker
            // are import aliases of LifecycleObserver and the casts differ only in name; kinds 7
            // and 15 likewise match each other.
            6 -> (owner as LifecycleOwner).lifecycle.removeObserver(target as LifecycleHook)
            7 -> (owner as Lifecycle).removeObserver(target as LifecycleTracker)
            8 -> {
                val holder = owner as RouteHolder
                // The controller is cleared only if it is still the one this registration set, so
                // a controller installed by a newer registration survives the dispose of an older
                // one.
                if (holder.controller === target) {
                    holder.controller = null
                }
            }
            15 -> (owner as Lifecycle).removeObserver(target as LifecycleTracker)
            16 -> (owner as ContentResolver).unregisterContentObserver(target as ContentObserver)
            17 -> {
                val tracker = (owner as FocusHost).owner
                // This is the same identity guard as kind 8: the active bucket is reset to null
                // only while it still holds target.
                if (tracker.activeBucket.value === target) {
                    tracker.activeBucket.value = null
                }
            }
            18 -> {
                val view = owner as View
                if (view.viewTreeObserver.isAlive) {
                    view.viewTreeObserver.removeOnWindowFocusChangeListener(target as FocusChangeListener)
                }
            }
            19 -> (owner as Activity).onBackInvokedDispatcher.unregisterOnBackInvokedCallback(target as OnBackInvokedCallback)
            20 -> (owner as LifecycleOwner).lifecycle.removeObserver(target as LifecycleHook)
            23 -> (owner as LifecycleOwner).lifecycle.removeObserver(target as LifecycleObserver)
            24 -> (owner as LifecycleOwner).lifecycle.removeObserver(target as ScreenLifecycleObserver)
            28 -> (owner as LifecycleOwner).lifecycle.removeObserver(target as ScreenLifecycleObserver)
            25 -> (owner as ContentResolver).unregisterContentObserver(target as AnimatorScaleObserver)
            // The device state is marked inactive before its monitor stops, and then the
            // DeviceCredentialAuth held in target is cancelled.
            26 -> {
                val tracker = owner as DeviceState
                tracker.active = false
                tracker.monitor.stop()
                (target as DeviceCredentialAuth).cancel()
            }
            27 -> {
                (owner as DebouncedJobRunner).cancel()
                (target as DebouncedJobRunner).cancel()
            }
            4 -> throw IllegalStateException("CleanupAction: no kind $kind") // this kind waits on classes no built file holds; it stands in CleanupAction_uncalled.kt
            else -> (owner as NestedScrollHelper).bounds.remove(target as String)
        }
    }
}
