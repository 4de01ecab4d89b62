package app.chat

import androidx.compose.runtime.Composable
import app.navigation.NavScope
import app.navigation.NavigationController
import app.navigation.OverlayOptions
import app.navigation.OverlayTransition

/**
 * The device editor as a panel of the dual-pane layout: an overlay under [key] in [scope] that back
 * or a tap outside dismisses, except while a device is being added.
 */
fun NavigationController.showPanel(
    key: String,
    scope: NavScope,
    onDismiss: () -> Unit,
    isAdding: () -> Boolean,
    content: @Composable () -> Unit,
) {
    resolveTransition(
        OverlayOptions(
            name = key,
            scope = scope,
            modal = true,
            blocksUnderlyingIme = false,
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            showScrim = true,
            content = content,
            onDismiss = onDismiss,
            transition = OverlayTransition.None,
            canDismiss = { !isAdding() },
            sheetBackdrop = null,
        ),
    )
}

/** Removes the panel shown under [key] in [scope]. */
fun NavigationController.closePanel(key: String, scope: NavScope) {
    putExtra(scope, key)
}
