package designsystem

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals

/**
 * One row of the app's dropdown menus (app/cytalio/QbotMenuContent's menus call it; no file holds its
 * body): [icon] and [text], in the error colour when [destructive], greyed while not
 * [enabled]; a [checkable] row marks itself while [selected]. A tap runs [onClick] while enabled.
 */
@Composable
fun QoderDropdownMenuItem(
    text: String,
    icon: IconGlyph?,
    selected: Boolean,
    onClick: () -> Unit,
    enabled: Boolean = true,
    destructive: Boolean = false,
    checkable: Boolean = false,
    testTag: String? = null,
) {
    val colors = getThemeLocals()
    val color = when {
        !enabled -> colors.textDisabled
        destructive -> colors.error
        checkable && selected -> colors.accent
        else -> colors.textPrimary
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .then(if (testTag != null) Modifier.testTag(testTag) else Modifier)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            drawGlyph(icon, 20.sp, color, Modifier.padding(end = 8.dp))
        }
        Text(text = text, modifier = Modifier.weight(1f), color = color, fontSize = 16.sp)
        if (checkable && selected) {
            drawGlyph(IconGlyph.CheckLine, 18.sp, color)
        }
    }
}
