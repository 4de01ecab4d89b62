/*
 * Holds a header's lifecycle-menu flags together with its pin, archive and delete callbacks.
 */
package app.voice6

internal data class VoiceHistoryHeaderLifecycle(
    val showsLifecycleMenu: Boolean,
    val isPinned: Boolean,
    val isArchived: Boolean,
    val isMutatingLifecycle: Boolean,
    val onTogglePinned: () -> Unit,
    val onArchive: () -> Unit,
    val onDelete: () -> Unit,
)
