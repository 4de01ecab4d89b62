@file:JvmName("ComposerScreenKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals
import com.alnevio.mobile.R

/**
 * The composer screen's top bar: a back arrow that runs [onBack], then the screen's [title] slot.
 */
@Composable
fun BackNavigationBar(onBack: () -> Unit, title: @Composable () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Box(
            modifier = Modifier.size(40.dp).clickable(onClick = onBack).testTag("composer.back"),
            contentAlignment = Alignment.Center,
        ) {
            drawGlyph(IconGlyph.ArrowLeftSLine, 24.sp, getThemeLocals().iconPrimary)
        }
        title()
    }
}

/**
 * The composer's confirmation: while [visible], a dialog whose confirm button runs [onConfirm] and whose cancel
 * button (or a dismiss) runs [onDismiss].
 */
@Composable
fun ConfirmationDialog(visible: Boolean, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    if (!visible) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.button_confirm)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.msg_cancel)) } },
        title = { Text(stringResource(R.string.button_confirm)) },
    )
}
