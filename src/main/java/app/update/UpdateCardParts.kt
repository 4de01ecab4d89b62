package app.update

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import app.model.AppUpdateInfo
import app.navigation.restart

// ---- What the update card (UpdateDialogContent) calls ----

/**
 * The update card's body (UpdateDialogContent's card content): [DialogContent] over the prompt's update, state and
 * actions, in the card's column.
 */
internal class UpdateStatusCard(
    private val updateInfo: AppUpdateInfo,
    private val context: Context,
    private val launcher: ActivityResultLauncher<Intent>,
    private val onUpdate: () -> Unit,
    private val onCancel: () -> Unit,
    private val onRetry: () -> Unit,
    private val onOpenSettings: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onAction: (String, (Intent) -> Unit) -> Boolean,
    private val installState: InstallState,
    private val enabled: Boolean,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = restart(composer, changed) {
        DialogContent(updateInfo, context, launcher, onUpdate, onCancel, onRetry, onOpenSettings, onDismiss, installState, enabled, onAction)
    }
}

/**
 * The card's colours and elevation in the Java call form: material3's card defaults, which the card
 * inlines (a Color is a Long there; Java reaches neither the Color-valued members nor CardColors' constructor).
 */
internal object UpdateCardStyle {
    /** The content colour that goes with [container] in the current colour scheme. */
    @JvmStatic
    @Composable
    fun contentColor(container: Long): Long = contentColorFor(Color(container.toULong())).value.toLong()

    /** The card colours: each unspecified one (16L) falls back to the scheme's cached card defaults. */
    @JvmStatic
    @Composable
    fun colors(container: Long, content: Long, disabledContainer: Long, disabledContent: Long): CardColors =
        CardDefaults.cardColors(
            Color(container.toULong()), Color(content.toULong()), Color(disabledContainer.toULong()), Color(disabledContent.toULong()),
        )

    /** The filled card's elevations (default, pressed, focused, hovered, dragged, disabled). */
    @JvmStatic
    @Composable
    fun elevation(): CardElevation = CardDefaults.cardElevation()
}
