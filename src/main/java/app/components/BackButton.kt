package app.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.pressFadeClickable
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals

/** The screens' back arrow: a 36dp round target that calls [onBack]. */
@Composable
fun BackButton(onBack: () -> Unit, modifier: Modifier = Modifier, contentDescription: String? = null) {
    Box(
        modifier
            .size(36.dp)
            .clip(CircleShape)
            .pressFadeClickable(0.5f, onBack)
            .semantics { if (contentDescription != null) this.contentDescription = contentDescription }
            .testTag("backButton"),
        contentAlignment = Alignment.Center,
    ) {
        drawGlyph(IconGlyph.ArrowLeftSLine, 24.sp, getThemeLocals().textPrimary)
    }
}
