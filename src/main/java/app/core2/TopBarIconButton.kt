package app.core2

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.appColors
import app.ui.drawGlyph

/** A top bar's icon button: [glyph] drawn at 20, found by [tag]; a tap runs [onClick]. */
@Composable
fun TopBarIconButton(glyph: IconGlyph, tag: String, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = Modifier.testTag(tag)) {
        drawGlyph(glyph, 20.sp, appColors().iconPrimary)
    }
}
