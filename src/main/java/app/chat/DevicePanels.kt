package app.chat

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import coil.compose.AsyncImage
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

/**
 * A markdown image shown whole (MarkdownImagePreview): an overlay under [route] in [scope] with [imageSource]
 * fitted to the screen, which back or a tap outside dismisses.
 */
fun NavigationController.openImagePreview(
    scope: NavScope,
    route: String,
    imageSource: String,
    onDismiss: () -> Unit,
) {
    showPanel(route, scope, onDismiss, isAdding = { false }) {
        AsyncImage(
            model = imageSource,
            contentDescription = null,
            modifier = Modifier.fillMaxSize().testTag("markdown.imagePreview"),
            contentScale = ContentScale.Fit,
        )
    }
}

/** Removes the image preview shown under [route]; a route is unique, so it is removed from whichever scope holds it. */
fun NavigationController.closeImagePreview(route: String) {
    NavScope.entries.forEach { putExtra(it, route) }
}
