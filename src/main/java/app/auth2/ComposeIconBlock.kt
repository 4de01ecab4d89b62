package app.auth2

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.ui.AppTheme
import app.ui.IconGlyph
import app.ui.drawGlyph

/**
 * The icon of ComposeBlock's field button (kind 0): a folder while a workspace can be picked ([enabled]), else a
 * check for the active one (written from that caller).
 */
class ComposeIconBlock(val kind: Int, val enabled: Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        drawGlyph(if (enabled) IconGlyph.FolderLine else IconGlyph.CheckLine, 20.sp, AppTheme.colors.iconPrimary)
    }
}
