@file:JvmName("QbotUiHelpers")

package app.cytalio.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.appColors
import com.alnevio.mobile.R

/**
 * A bot screen's confirmation: [text] with a confirm button ([onConfirm], usable while [enabled];
 * in the error colour when [destructive]) and a cancel button that dismisses it ([onDismiss]).
 */
@Composable
fun ConfirmDialog(onConfirm: () -> Unit, onDismiss: () -> Unit, enabled: Boolean, text: String, destructive: Boolean = false) {
    val colors = appColors()
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("qbot.confirm_dialog"),
        text = { Text(text = text, color = colors.textPrimary) },
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = enabled) {
                Text(text = stringResource(R.string.common_confirm), color = if (destructive) MaterialTheme.colorScheme.error else Color.Unspecified)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(text = stringResource(R.string.common_cancel)) }
        },
    )
}

/** [value] held within [min]..[max] (FloatStateProvider's pager offsets), boxed as Java callers hold Dp values. */
@JvmName("coerceIn")
fun coerceIn(value: androidx.compose.ui.unit.Dp?, min: androidx.compose.ui.unit.Dp?, max: androidx.compose.ui.unit.Dp?): androidx.compose.ui.unit.Dp? =
    androidx.compose.ui.unit.Dp(value!!.value.coerceIn(min!!.value, max!!.value))
