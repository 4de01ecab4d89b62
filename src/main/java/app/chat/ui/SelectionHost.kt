package app.chat.ui

import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.cytalio.WindowFocusObserver

/**
 * The text selection of one list of selectable items (the qbot conversation's rememberQuoteState session): each item
 * registers its current selection under its own bucket; at most one selection is shown at a time. The selection is
 * cleared when the screen pauses, the window loses focus, a press lands anywhere on the list, or quoting is switched
 * off.
 */
class SelectionHost {
    private val selections = LinkedHashMap<Any, Pair<Any?, Any?>>()

    /** The bucket whose selection is shown, or null when nothing is selected. */
    val activeBucket = mutableStateOf<Any?>(null)

    /** Whether a selection may be quoted into the composer. */
    var quoteEnabled: Boolean = false
        private set

    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_PAUSE) clearSelection()
    }
    private val focusObserver = WindowFocusObserver(this)

    fun setQuoteEnabled(enabled: Boolean) {
        quoteEnabled = enabled
        // A selection made for quoting goes once quoting is no longer possible.
        if (!enabled) clear()
    }

    fun attachLifecycle(lifecycle: Lifecycle) = lifecycle.addObserver(lifecycleObserver)

    fun detachLifecycle(lifecycle: Lifecycle) = lifecycle.removeObserver(lifecycleObserver)

    fun attachView(view: View) = view.viewTreeObserver.addOnWindowFocusChangeListener(focusObserver)

    fun detachView(view: View) {
        if (view.viewTreeObserver.isAlive) view.viewTreeObserver.removeOnWindowFocusChangeListener(focusObserver)
    }

    /** Records [selection] (null when the item's selection ended) made through [handles] under [bucket]. */
    fun register(bucket: Any, handles: Any?, selection: Any?) {
        if (selection == null) {
            selections.remove(bucket)
            if (activeBucket.value == bucket) activeBucket.value = null
        } else {
            // A new selection replaces the one another item showed.
            selections.keys.filter { it != bucket }.forEach { selections.remove(it) }
            selections[bucket] = handles to selection
            activeBucket.value = bucket
        }
    }

    /** The selection registered under [bucket], or null. */
    fun selectionOf(bucket: Any): Any? = selections[bucket]?.second

    /** The selection controller that shows its selection now, and how it clears it. */
    var owner: Any? = null
    var onClear: (() -> Unit)? = null

    /** Clears the owning controller's selection, before another controller claims the host. */
    fun release() {
        onClear?.invoke()
    }

    /** Drops what [bucket] registered, when its item leaves the list. */
    fun release(bucket: Any) = register(bucket, null, null)

    /** A press on the list ends the shown selection. */
    fun onPress() = clearSelection()

    /** Ends the shown selection; the items stay registered. */
    fun clearSelection() {
        activeBucket.value?.let { selections.remove(it) }
        activeBucket.value = null
    }

    /** Forgets every item's selection. */
    fun clear() {
        selections.clear()
        activeBucket.value = null
    }
}
