package network.protocol

import app.navigation.NavScope
import app.navigation.OverlayManager
import app.navigation.QOverlayEntry
import app.navigation.DelayedReveal
import kotlinx.coroutines.coroutineScope

/*
 * What Preconditions.OverlayLayer (which DispatchFunction2 kind 3 calls as NavScopeContent) reads of the
 * overlay host, over the built overlay stack: the host is the OverlayManager that LocalOverlayController
 * provides, and so is its "manager" (whose stacks are the manager's TransitionStore, queues); a scope is a NavScope
 * and an entry a QOverlayEntry. An entry leaves its stack through setDuration(id), which prunes that id.
 */

/** How OverlayLayer draws an entry: a sheet slides in from the bottom edge, a dialog appears in place. */
enum class OverlayType { Sheet, Dialog }

/** Entries that carry a sheet backdrop are sheets (only sheets have one). */
val QOverlayEntry.type: OverlayType get() = if (sheetBackdrop != null) OverlayType.Sheet else OverlayType.Dialog

/** The entry's name: unique per scope, "__toast__…" for toasts. */
val QOverlayEntry.tag: String get() = name

val QOverlayEntry.dimBackground: Boolean get() = showScrim

val QOverlayEntry.dismissOnOutsideClick: Boolean get() = dismissOnClickOutside

val OverlayManager.manager: OverlayManager get() = this

/** While a layer for [scope] is composed, overlays pushed to that scope are shown there (not in Global). */
fun OverlayManager.attach(scope: NavScope) {
    hostScopes.add(scope)
}

fun OverlayManager.detach(scope: NavScope) {
    hostScopes.remove(scope)
}

/** Removes [entry] when it allows it, then tells its owner. */
fun OverlayManager.dismiss(entry: QOverlayEntry) {
    if (!entry.canDismiss()) return
    setDuration(entry.id)
    entry.onDismiss?.invoke()
}

/** Back closes the top entry when it is dismissed by back; otherwise back is swallowed while anything shows. */
fun OverlayManager.onBack(top: QOverlayEntry?) {
    if (top != null && top.dismissOnBackPress) dismiss(top)
}

/** Every entry of the global scope, toasts included. */
val OverlayManager.entries: List<QOverlayEntry> get() = queues.globalEntries

fun OverlayManager.topFor(scope: NavScope): QOverlayEntry? = queues.top(scope)

/** Removes the toast once its time is up (DelayedReveal: two seconds, then the toast's id is pruned). */
suspend fun OverlayManager.expire(toast: QOverlayEntry) = coroutineScope {
    DelayedReveal(queues, toast).invoke(this)
}

/** The entry leaves the stack (no-op when it already left). */
fun OverlayManager.release(entry: QOverlayEntry) {
    setDuration(entry.id)
}
