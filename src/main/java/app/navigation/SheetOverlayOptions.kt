package app.navigation

import androidx.compose.runtime.Composable

// ---- The overlay request in the named form of the SheetEffect ----

/** How an overlay request presents its content; the scaffold's sheet effect asks for [Sheet]. */
enum class PresentationKind { Sheet }

/** The sheet settings a sheet request carries; no file reads a member of it. */
class SheetConfig

/**
 * [OverlayOptions] in the named form of the sheet effect (`app.ui.SheetEffect`): [title] is the
 * overlay's name, a sheet is modal with its scrim, back and a touch outside dismiss as asked. Guesses: [showHandle],
 * [sheetConfig] and [mergedMode] have no field in the overlay queue, which draws no handle and has no merged mode.
 */
@Suppress("UNUSED_PARAMETER")
fun OverlayOptions(
    title: String,
    scope: NavScope,
    presentation: PresentationKind,
    dismissOnTouch: Boolean,
    dismissOnBack: Boolean,
    showHandle: Boolean,
    sheetConfig: SheetConfig,
    mergedMode: () -> Any?,
    onDismiss: () -> Any?,
    content: @Composable () -> Unit,
): OverlayOptions = OverlayOptions(
    name = title, scope = scope, modal = true, blocksUnderlyingIme = false, dismissOnBackPress = dismissOnBack,
    dismissOnClickOutside = dismissOnTouch, showScrim = presentation == PresentationKind.Sheet, content = content,
    onDismiss = { onDismiss() }, transition = OverlayTransition.None, canDismiss = { true }, sheetBackdrop = null,
)
