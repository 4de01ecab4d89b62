/*
 * Drives a Compose text selection over registered selectables so that content can be selected in
 * full, shown with a toolbar and copied. beginSelection runs a caller action, selects everything
 * and makes this controller the single owner on the host. copy then copies either everything
 * through the provider or, if the selection was changed by hand, only the selected parts, and
 * afterwards clears. clear and reset release the selection, dismiss any pending popup and give up
 * ownership. DraftTracker holds the shared flags: valid while a started selection is shown, dirty
 * once it has been changed by hand.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import kotlin.math.max
import kotlin.math.min

/**
 * The provider is called each time it is needed rather than once, so every call sees the current
 * host and callbacks.
 */
internal class SelectionCopyController(internal val stateProvider: () -> SelectionActionState) {

    private val document = SelectionRegistrarImpl()

    private val editor = SelectionManager(document)

    internal val selectionState = DraftTracker()

    var onBeforeEdit: () -> Unit = {}

    var pendingTask: SelectionPopup? = null

    /**
     * True only while beginSelection runs its action and selectAll, so those programmatic changes
     * don't mark the selection dirty.
     */
    private var applying = false
    /**
     * Set by the drag-start and select-all wrappers below, and cleared only by reset.
     */
    @JvmField internal var pendingSync = false

    init {
        editor.onSelectionChange = {
            if (!applying) selectionState.dirty = true
        }
        editor.onCopyHandler = { copy() }

        // Wrap the registrar's own callbacks so a drag also marks the selection as pending.
        val previousStart = document.onSelectionUpdateStartCallback
        // Each wrapper keeps the previously installed callback and still calls it, so the
        // registrar's own handling runs after the flag is set.
        document.onSelectionUpdateStartCallback = { isInTouchMode, layoutCoordinates, position, adjustment ->
            pendingSync = true
            previousStart?.invoke(isInTouchMode, layoutCoordinates, position, adjustment)
        }
        val previousSelectAll = document.onSelectionUpdateSelectAll
        document.onSelectionUpdateSelectAll = { isInTouchMode, selectableId ->
            pendingSync = true
            previousSelectAll?.invoke(isInTouchMode, selectableId)
        }
        val previousUpdate = document.onSelectionUpdateCallback
        // These two only forward. When no update callback was installed before, the update reports
        // false.
        document.onSelectionUpdateCallback =
            { isInTouchMode, layoutCoordinates, newPosition, previousPosition, isStartHandle, adjustment ->
                previousUpdate?.invoke(
                    isInTouchMode, layoutCoordinates, newPosition, previousPosition, isStartHandle, adjustment,
                ) ?: false
            }
        val previousEnd = document.onSelectionUpdateEndCallback
        document.onSelectionUpdateEndCallback = {
            previousEnd?.invoke()
        }
    }

    fun beginSelection(action: () -> Unit) {
        val manager = editor
        // Clearing first drops any earlier selection and ownership before the new one is made.
        clear()
        onBeforeEdit()
        applying = true
        try {
            action()
            manager.selectAll()
        } finally {
            applying = false
        }
        // If selectAll produced no selection, the controller stays cleared and takes no ownership.
        val selection = manager.selection ?: return
        val tracker = selectionState
        tracker.draft = selection
        tracker.dirty = false
        tracker.valid = true
        val provider = stateProvider
        val host = provider().host
        // Only one state owns the selection at a time; the previous owner is cleared first.
        if (host.owner !== this) {
            host.release()
        }
        host.owner = this
        // onClear points at this controller's clear. reset removes it again, but only while this
        // controller still owns the host.
        host.onClear = ::clear
        provider().onActiveChange(true)
        manager.showToolbar = true
    }

    // ActionDispatcher3 ids 9-11's bound dismiss (the selection toolbar's hide): the shown
    // selection goes, as clear() drops it (the toolbar state changes with it, which id 9 reads before).
    fun dismiss() {
        clear()
    }

    fun clear() {
        editor.onRelease()
        pendingTask?.dismiss()
        reset()
    }

    /**
     * Nothing is copied unless a selection is valid and the provider allows copying. In every case
     * the selection is cleared at the end.
     */
    fun copy() {
        val tracker = selectionState
        if (tracker.valid) {
            val provider = stateProvider
            if (provider().canCopy()) {
                if (tracker.dirty) {
                    val coordinates = editor.containerLayoutCoordinates?.takeIf { it.isAttached }
                    val text = if (coordinates != null) {
                        val registrar = document
                        val parts = ArrayList<String>()
                        for (selectable in registrar.sort(coordinates)) {
                            val part = registrar.subselections[selectable.selectableId]?.let { selection ->
                                val fullText = selectable.getText().text
                                // Offsets are ordered first, since start can lie after end, and
                                // then clamped to the text. For example, start 8 and end 3 on a
                                // 5-character text give substring(3, 5).
                                val start = min(selection.start.offset, selection.end.offset)
                                    .coerceIn(0, fullText.length)
                                fullText.substring(
                                    start,
                                    max(selection.start.offset, selection.end.offset).coerceIn(start, fullText.length),
                                )
                            }
                            if (part != null) {
                                parts.add(part)
                            }
                        }
                        // Joins the selected part of every selectable, each on its own line.
                        buildString {
                            for (part in parts) {
                                if (part.isEmpty()) continue
                                // A newline goes only between non-empty parts where neither side
                                // already has one. For example, parts "ab", "" and "cd" give
                                // "ab\ncd".
                                if (isNotEmpty() && last() != '\n' && part.first() != '\n') {
                                    append('\n')
                                }
                                append(part)
                            }
                        }
                    } else {
                        ""
                    }
                    // An empty result, as when the container is detached, copies nothing.
                    text.takeIf { it.isNotEmpty() }?.let { provider().copyText(it) }
                } else {
                    provider().copyAll()
                }
            }
        }
        clear()
    }

    fun reset() {
        pendingSync = false
        val tracker = selectionState
        // The earlier valid flag decides whether onActiveChange(false) is sent, so repeated resets
        // notify only once.
        val wasActive = tracker.valid
        tracker.valid = false
        tracker.dirty = false
        tracker.draft = null
        pendingTask?.dismiss()
        val provider = stateProvider
        val host = provider().host
        // A controller that has lost ownership leaves the new owner's fields untouched.
        if (host.owner === this) {
            host.owner = null
            host.onClear = null
        }
        if (wasActive) {
            provider().onActiveChange(false)
        }
    }
}

/**
 * Plain mutable holder written only by the controller. draft keeps the selection made by
 * beginSelection.
 */
internal class DraftTracker {
    var draft: Selection? = null

    /** True when the selection was changed by hand, so only the selected text is copied. */
    var dirty: Boolean = false

    /** True while a selection made by [SelectionCopyController.beginSelection] is shown. */
    var valid: Boolean = false
}
