package app.ui3

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.navigation.NavHostController
import app.display.PreviewItem

/** The preview pane over the navigation host (PreviewPaneContent). */
object PreviewPane {
    /**
     * Shows [content], the preview of [item], over the whole screen of the host [navController] draws; back closes
     * the pane through [onDismiss] before it reaches the host's pages.
     */
    @JvmStatic
    @Composable
    fun show(navController: NavHostController, item: PreviewItem, onDismiss: () -> Unit, content: ComposableLambda) {
        BackHandler(onBack = onDismiss)
        Box(Modifier.fillMaxSize().semantics { paneTitle = item.title }) {
            content(currentComposer, 0)
        }
    }
}
