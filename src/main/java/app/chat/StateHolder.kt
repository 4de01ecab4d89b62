package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Holds the home composer surface: the composer requests that the screens showing a composer
 * register, the one in front (the most recently focused), and the height its placeholder keeps.
 * It is made over the source its owner gives: the home composer's voice controller, whose overlay
 * shows over the surface, or a state it stands beside.
 */
class StateHolder(private val source: Any? = null) {
    @JvmField
    internal val registrations: MutableMap<Any, Registration> = LinkedHashMap()

    /** The order given to the last request that gained focus. */
    var lastOrder: Long = 0L

    @JvmField
    internal val current: MutableState<HomeComposerSurfaceRequest?> = mutableStateOf(null)

    /**
     * The request in front: the best-ranked registration whose host is active (SessionValueSelector kind 0: the most
     * recently focused), else the best of all, else [current]; derived anew on each read, as the registrations are no
     * state.
     */
    internal val state: State<HomeComposerSurfaceRequest?>
        get() = androidx.compose.runtime.derivedStateOf { SessionValueSelector(this, 0).invoke() as HomeComposerSurfaceRequest? }

    /** Set while the chat shows no messages; the floating composer is then not drawn. */
    val isChatEmpty: MutableState<Boolean> = mutableStateOf(false)

    /** Set while the surface's composer is loading (ToggleEnabledAction2 sets it). */
    @JvmField
    val isLoading: MutableState<Any?> = mutableStateOf(false)

    /** The floating composer's measured height in pixels. */
    var composerHeight by mutableIntStateOf(0)

    /** The room the surface keeps for the composer, in dp (SessionValueSelector's default kind reads it); 0 until set. */
    @JvmField
    val spacing: MutableState<androidx.compose.ui.unit.Dp> = mutableStateOf(androidx.compose.ui.unit.Dp(0f))

    /** What shows over the composer surface: the source's current value, when it has one. */
    @Suppress("UNCHECKED_CAST")
    fun overlay(): Any? = when (source) {
        is Function0<*> -> source.invoke()
        is State<*> -> source.value
        else -> null
    }

    // The front request as a flow (EventCollectContinuation collects it).
    /** The request in front, each time it changes. */
    internal val flow: kotlinx.coroutines.flow.Flow<HomeComposerSurfaceRequest?> get() = androidx.compose.runtime.snapshotFlow { current.value }

    /** Registers [request] under [token], and puts it in front when its composer is enabled. */
    internal fun register(token: Any, request: HomeComposerSurfaceRequest) {
        ActionLambda4(this, token, request, 3).invoke()
    }

    /** Drops the request of [token]; the front request falls back to the last registered one. */
    fun unregister(token: Any) {
        val removed = registrations.remove(token) ?: return
        if (current.value == removed.request) {
            current.value = registrations.values.lastOrNull()?.request
        }
    }

    // ---- What EntryHost and ShowEntryIcon tell the holder ----

    /** Whether the host shows its entry, and whether an overlay covers it; EntryHost sets them after each composition. */
    var entryVisible by mutableStateOf(false)
    var entryHasOverlay by mutableStateOf(false)

    fun update(visible: Boolean, hasOverlay: Boolean) {
        entryVisible = visible
        entryHasOverlay = hasOverlay
    }

    /** The host left the composition: the entry is neither shown nor covered. */
    fun reset() = update(false, false)

    /**
     * The entry's icon under an overlay: the last registered request comes to the front. Guess: no caller says
     * more than that the overlay's icon calls it.
     */
    fun onClick() {
        val last = registrations.values.lastOrNull()?.request ?: return
        if (current.value != last) current.value = last
    }
}
