/*
 * Opens the given content as a modal overlay by passing OverlayOptions to the controller's
 * resolveTransition. A back press or a tap outside dismisses it, and onDismiss and content pass
 * through unchanged.
 */
package app.ui

import androidx.compose.runtime.Composable
import app.navigation.NavScope
import app.navigation.NavigationController
import app.navigation.OverlayOptions

object TabLauncher {
    fun openTab(
        controller: NavigationController,
        name: String,
        scope: NavScope,
        onDismiss: (() -> Unit)?,
        content: (@Composable () -> Unit)?,
    ) {
        controller.resolveTransition(
            OverlayOptions(
                name = name,
                scope = scope,
                modal = true,
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                onDismiss = onDismiss,
                content = content,
            ),
        )
    }
}
