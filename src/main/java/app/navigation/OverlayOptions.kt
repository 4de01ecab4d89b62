package app.navigation

import androidx.compose.runtime.Composable

/**
 * The request a [NavigationController] resolves into an overlay transition: the fields
 * [OverlayManager.resolveTransition] hands on to its queues. Named arguments of TabLauncher use the
 * same names; the positional callers put [name] and [scope] first.
 */
class OverlayOptions(
    val name: String,
    val scope: NavScope,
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
) {
    /** TabLauncher's form: a modal tab with the scrim, no transition, always dismissable; no content shows nothing. */
    constructor(
        name: String,
        scope: NavScope,
        modal: Boolean,
        dismissOnBackPress: Boolean,
        dismissOnClickOutside: Boolean,
        onDismiss: (() -> Unit)?,
        content: (@Composable () -> Unit)?,
    ) : this(
        name, scope, modal, false, dismissOnBackPress, dismissOnClickOutside, modal, content ?: {}, onDismiss,
        OverlayTransition.None, { true }, null,
    )
}
