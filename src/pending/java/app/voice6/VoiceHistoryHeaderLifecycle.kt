package app.voice6

import app.common.ActionCallback

/**
 * Flags and callbacks for the header's pin, archive and delete menu.
 */
internal data class VoiceHistoryHeaderLifecycle(
    val showsLifecycleMenu: Boolean,
    val isPinned: Boolean,
    val isArchived: Boolean,
    val isMutatingLifecycle: Boolean,
    val onTogglePinned: ActionCallback,
    val onArchive: ActionCallback,
    val onDelete: ActionCallback,
)
