/*
 * Keeps one snapshot-state overlay stack per navigation scope and decides which entry is on top.
 * push replaces any entry with the same name in the target scope and appends the new one with the
 * next id. top hides every scope while suppressed is true, and hides the home and detail stacks
 * while the top global entry is modal.
 */
package app.session

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.navigation.NavScope
import app.navigation.QOverlayEntry
import app.navigation.OverlayTransition
import app.navigation.SheetBackdrop

// Holds the overlay stacks. The config resolve loop's form, which R8 merged into this class,
// stands in pending ConfigResolveStore.kt.
class TransitionStore {
    val globalEntries: SnapshotStateList<QOverlayEntry>
    val homeEntries: SnapshotStateList<QOverlayEntry>
    val detailEntries: SnapshotStateList<QOverlayEntry>
    val clock: SnapshotStateList<QOverlayEntry>
    val suppressed: MutableState<Boolean>
    /**
     * push increments this before it uses the value, so the first id is 1 and ids are not reused
     * within one store.
     */
    var nextId: Long = 0L

    constructor() {
        globalEntries = SnapshotStateList<QOverlayEntry>()
        homeEntries = SnapshotStateList<QOverlayEntry>()
        detailEntries = SnapshotStateList<QOverlayEntry>()
        clock = SnapshotStateList<QOverlayEntry>()
        suppressed = mutableStateOf(false)
    }

    /**
     * Removes only the entries whose id equals entryId from the three scoped stacks; entries with
     * lower ids stay, and clock is not changed.
     */
    fun pruneBefore(entryId: Long) {
        globalEntries.removeAll { it.id == entryId }
        homeEntries.removeAll { it.id == entryId }
        detailEntries.removeAll { it.id == entryId }
    }

    fun entriesFor(scope: NavScope): SnapshotStateList<QOverlayEntry> = when (scope) {
        NavScope.Global -> globalEntries
        NavScope.Home -> homeEntries
        NavScope.Detail -> detailEntries
    }

    fun push(
        scope: NavScope,
        name: String,
        modal: Boolean,
        blocksUnderlyingIme: Boolean,
        dismissOnBackPress: Boolean,
        dismissOnClickOutside: Boolean,
        showScrim: Boolean,
        content: @Composable () -> Unit,
        onDismiss: (() -> Unit)?,
        transition: OverlayTransition,
        canDismiss: () -> Boolean,
        sheetBackdrop: SheetBackdrop?,
    ): Long {
        val global = globalEntries
        val own = entriesFor(scope)
        // Removing any entry with the same name first moves a re-pushed name to the top with a new
        // id; pushing "sheet" twice into a new store leaves one entry, with id 2.
        own.removeAll { it.name == name }
        nextId += 1
        val entry = QOverlayEntry(
            id = nextId,
            name = name,
            modal = modal,
            blocksUnderlyingIme = blocksUnderlyingIme,
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            showScrim = showScrim,
            content = content,
            onDismiss = onDismiss,
            transition = transition,
            canDismiss = canDismiss,
            sheetBackdrop = sheetBackdrop
        )
        if (scope == NavScope.Global) {
            // Walks the global stack without changing it.
            global.forEach { it.javaClass }
            // New entries are appended, so lastOrNull in top returns the latest remaining
            // entry.
            global.add(entry)
        } else own.add(entry)
        return entry.id
    }

    fun top(scope: NavScope): QOverlayEntry? {
        if (suppressed.value) return null
        if (scope != NavScope.Global) {
            // The recursion goes only one level deep, because the inner call is always for Global;
            // a modal global dialog over a home sheet makes top(Home) return null.
            if (top(NavScope.Global)?.modal == true) return null
        }
        if (scope == NavScope.Global) {
            return globalEntries.lastOrNull {
                // Entries with the __toast__ prefix stay in the list but never count as the global
                // top, so they never block other scopes as modal either.
                !it.name.startsWith("__toast__")
            }
        }
        return entriesFor(scope).lastOrNull()
    }

    /** The ids of the overlay entries whose effect is in composition (DisposableEffectLambda adds one while it runs). */
    val activeIds: SnapshotStateList<Long> = SnapshotStateList()
}
