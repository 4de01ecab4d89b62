package app.image

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.pressEffect

/**
 * The image viewer's action on the image shown ([model]): a download glyph at the header's end that runs
 * [onAction]. Without an action (the plain viewer) or an image, nothing is drawn.
 */
@Composable
fun ImageActionButton(model: Any?, modifier: Modifier, onAction: (() -> Unit)?) {
    if (onAction == null || model == null) return
    Box(modifier.size(44.dp).pressEffect(0.5f, onAction), contentAlignment = Alignment.Center) {
        drawGlyph(IconGlyph.DownloadTrayLine, 24.sp, Color.White)
    }
}
