package app.session

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.camera.tasks.ConfigFetcher
import app.navigation.NavScope
import app.navigation.QOverlayEntry
import app.navigation.OverlayTransition
import app.navigation.SheetBackdrop
import app.ui.ScreenPainter
import app.ui.StringActionLambda

// Holds either the overlay stacks (no-arg constructor) or the parts of the config resolve loop.
internal class TransitionStore {
    /**
     * Each field's type depends on the constructor used, so a cast made under the other
     * constructor throws ClassCastException.
     */
    val globalEntries: Any
    val homeEntries: Any
    val detailEntries: Any
    val clock: Any
    val suppressed: Any
    var nextId: Long = 0L

    constructor(
        fetcher: ConfigFetcher,
        requestSource: TaskFunction,
        onResolved: ResponseCallback,
        clock: () -> Long,
        initialDelay: Long,
        state: Interval
    ) {
        globalEntries = fetcher
        homeEntries = requestSource
        detailEntries = onResolved
        this.clock = clock
        // In this form nextId holds the initial delay for the loop; in the overlay form it counts
        // entry ids from 0.
        nextId = initialDelay
        suppressed = state
    }

    constructor() {
        globalEntries = SnapshotStateList<QOverlayEntry>()
        homeEntries = SnapshotStateList<QOverlayEntry>()
        detailEntries = SnapshotStateList<QOverlayEntry>()
        clock = SnapshotStateList<QOverlayEntry>()
        // While this flag is true, top returns null for every scope.
        suppressed = mutableStateOf(false)
    }

    fun pruneBefore(entryId: Long) {
        (globalEntries as SnapshotStateList<QOverlayEntry>).removeAll(ScreenPainter(entryId, 2))
        (homeEntries as SnapshotStateList<QOverlayEntry>).removeAll(ScreenPainter(entryId, 3))
        (detailEntries as SnapshotStateList<QOverlayEntry>).removeAll(ScreenPainter(entryId, 4))
    }

    /**
     * Each scope maps to its own list, and Global shares the list that push uses for global
     * entries.
     */
    fun entriesFor(scope: NavScope): SnapshotStateList<QOverlayEntry> = when (scope) {
        NavScope.Global -> globalEntries as SnapshotStateList<QOverlayEntry>
        NavScope.Home -> homeEntries as SnapshotStateList<QOverlayEntry>
        NavScope.Detail -> detailEntries as SnapshotStateList<QOverlayEntry>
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
        val global = globalEntries as SnapshotStateList<QOverlayEntry>
        val own = entriesFor(scope)
        // Pushing a name already present in this scope replaces that entry, so names stay unique
        // per scope but may repeat across scopes.
        own.removeAll(StringActionLambda(name, 5))
        // Ids rise from 1 and never repeat, which pruneBefore relies on when it compares against
        // an id.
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
            // New entries are appended, so firstOrNull in top returns the earliest remaining
            // entry.
            global.add(entry)
        } else own.add(entry)
        return entry.id
    }

    fun top(scope: NavScope): QOverlayEntry? {
        if ((suppressed as MutableState<Boolean>).value) return null
        if (scope != NavScope.Global) {
            // A dismissible global overlay hides the top of every other scope.
            if (top(NavScope.Global)?.modal == true) return null
        }
        if (scope == NavScope.Global) {
            return (globalEntries as SnapshotStateList<QOverlayEntry>).firstOrNull {
                // Entries whose names start with the toast prefix never count as the global top.
                !it.name.startsWith("__toast__")
            }
        }
        return entriesFor(scope).firstOrNull()
    }
}
