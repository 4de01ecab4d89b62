package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals

/** The back control of a top bar ([BackNavigationBar]) as its own composable, whose restart lambda is app.ui.SwitchLambda kind 14. */
object BackNavigationBar {
    /** A 40dp target that runs [onBack], drawing [glyph] as the top bar's back arrow draws its own. */
    @JvmStatic
    @Composable
    fun BackButton(onBack: () -> Unit, modifier: Modifier, glyph: IconGlyph) {
        Box(modifier = modifier.size(40.dp).clickable(onClick = onBack), contentAlignment = Alignment.Center) {
            drawGlyph(glyph, 24.sp, getThemeLocals().iconPrimary)
        }
    }
}
