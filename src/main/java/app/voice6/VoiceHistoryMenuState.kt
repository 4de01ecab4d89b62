package app.voice6

/**
 * The voice history header's overflow menu: which actions it offers and what each one does; an
 * action with no callback is not offered.
 */
data class VoiceHistoryMenuState(
    val hasActions: Boolean,
    val canCopyId: Boolean,
    val canArchive: Boolean,
    val canDelete: Boolean,
    val onCopyId: (() -> Unit)?,
    val onArchive: (() -> Unit)?,
    val onDelete: (() -> Unit)?,
)
