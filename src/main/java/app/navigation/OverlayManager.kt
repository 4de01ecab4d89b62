/*
 * Routes overlay requests into the per-scope queues of one TransitionStore and answers state
 * queries from those queues. Toasts go to Global under a name starting with __toast__, which
 * isReady skips while isActive still counts them. Overlays for scopes without a host fall back to
 * Global.
 */
package app.navigation

import app.diagnostics.AppLogger
import app.session.TransitionStore
import app.toast.ToastMessage

/** Centralized overlay manager — push overlays tied to a [NavScope]. */
class OverlayManager : NavigationController {
    val queues = TransitionStore()
    /**
     * Scopes that have a registered host; resolveTransition keeps a requested scope only if it is
     * in this set.
     */
    val hostScopes = LinkedHashSet<NavScope>()

    override fun putExtra(scope: NavScope, name: String) {
        val queue = queues.entriesFor(scope)
        // Drops every entry with that name in the scope, duplicates included; when nothing
        // matches, the queue stays as it is.
        queue.removeAll { it.name == name }
    }

    override fun setTitle(msg: String) {
        // The nanoTime suffix gives toasts distinct names, so removing one toast by name normally
        // leaves the others in place.
        queues.push(
            scope = NavScope.Global,
            name = "__toast__${System.nanoTime()}",
            modal = false,
            blocksUnderlyingIme = false,
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            showScrim = true,
            content = { ToastMessage(msg) },
            onDismiss = null,
            transition = OverlayTransition.None,
            canDismiss = { true },
            sheetBackdrop = null,
        )
    }

    override fun setDuration(timeoutMs: Long) {
        queues.pruneBefore(timeoutMs)
    }

    override fun isActive(): Boolean =
        queues.globalEntries.isNotEmpty() || queues.homeEntries.isNotEmpty() || queues.detailEntries.isNotEmpty()

    /**
     * Toast-only queues don't count here, so they report not ready unless clock is non-empty or
     * suppressed is set.
     */
    override fun isReady(): Boolean =
        queues.clock.isNotEmpty() ||
            queues.suppressed.value ||
            listOf(queues.globalEntries, queues.homeEntries, queues.detailEntries).any { entries ->
                entries.any { !it.name.startsWith("__toast__") }
            }

    override fun setAnimated(animated: Boolean) {
        queues.suppressed.value = animated
    }

    override fun resolveTransition(slot: OverlayOptions): Long {
        val effectiveScope = if (slot.scope in hostScopes) {
            slot.scope
        } else {
            // The overlay is still pushed, just under Global instead of the requested scope.
            AppLogger.warnApp("overlay scope=${slot.scope} no host registered, fallback to Global")
            NavScope.Global
        }
        return queues.push(
            scope = effectiveScope,
            name = slot.name,
            modal = slot.modal,
            blocksUnderlyingIme = slot.blocksUnderlyingIme,
            dismissOnBackPress = slot.dismissOnBackPress,
            dismissOnClickOutside = slot.dismissOnClickOutside,
            showScrim = slot.showScrim,
            content = slot.content,
            onDismiss = slot.onDismiss,
            transition = slot.transition,
            canDismiss = slot.canDismiss,
            sheetBackdrop = slot.sheetBackdrop,
        )
    }
}
