package app.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.getThemeLocals

/**
 * A confirmation drawn inside a sheet (the environment sheet's body, ComposableBlock.chooseEnvironmentSheetBody):
 * a [scrimColor] scrim over the sheet, whose tap closes it through [onDismissRequest] while [dismissOnScrimTap], and
 * a card with [title], [message] and the [cancelText] and [confirmText] buttons. A [destructive] confirm shows in
 * the theme's error colour; while [confirming] both buttons are off. The three flags are read from their places in
 * the one call (a guess, README).
 */
@Composable
fun ConfirmationPanel(
    onDismissRequest: () -> Unit,
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    destructive: Boolean,
    cancelText: String,
    onCancel: () -> Unit,
    dismissOnScrimTap: Boolean,
    modifier: Modifier,
    scrimColor: Color,
    confirming: Boolean,
) {
    Box(
        Modifier
            .fillMaxSize()
            .background(scrimColor)
            .clickable(remember { MutableInteractionSource() }, null, enabled = dismissOnScrimTap, onClick = onDismissRequest),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier
                .padding(24.dp)
                .background(getThemeLocals().surface, RoundedCornerShape(16.dp))
                .clickable(remember { MutableInteractionSource() }, null, onClick = {})
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(title, color = getThemeLocals().textPrimary, style = MaterialTheme.typography.titleMedium)
            Text(message, color = getThemeLocals().textSecondary, style = MaterialTheme.typography.bodyMedium)
            Row(Modifier.align(Alignment.End), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = onCancel, enabled = !confirming) { Text(cancelText) }
                TextButton(onClick = onConfirm, enabled = !confirming) {
                    Text(confirmText, color = if (destructive) getThemeLocals().error else getThemeLocals().accent)
                }
            }
        }
    }
}
