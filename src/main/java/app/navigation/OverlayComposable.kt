/*
 * Bundles one overlay's content, display flags, dismissal rules and callbacks into a single
 * immutable value.
 */
package app.navigation

import androidx.compose.runtime.Composable

/**
 * Only priority has a default (0); every other field must be passed explicitly.
 */
data class QOverlayEntry(
    val id: Long,
    val name: String,
    val priority: Int = 0,
    val modal: Boolean,
    val blocksUnderlyingIme: Boolean,
    val dismissOnBackPress: Boolean,
    val dismissOnClickOutside: Boolean,
    val showScrim: Boolean,
    val content: @Composable () -> Unit,
    val onDismiss: (() -> Unit)?,
    val transition: OverlayTransition,
    val canDismiss: () -> Boolean,
    val sheetBackdrop: SheetBackdrop?,
)
