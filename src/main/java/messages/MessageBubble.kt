@file:JvmName("BackgroundDrawer")

package messages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals

// The sent prompt's bubble that app.ui.MultiContentLambda (kind 1) restarts, written (no file
// holds it; R8 merged its name into a BackgroundDrawer bag): the prompt, the model under it, Resend when the send
// [failed], and Edit while [editable] and not [sending]. Guess from its eight arguments' names.
@Composable
fun MessageBubble(
    prompt: String,
    sessionId: String,
    failed: Boolean,
    editable: Boolean,
    model: String?,
    onResend: () -> Unit,
    sending: Boolean,
    onEdit: (() -> Unit)? = null,
) {
    val colors = getThemeLocals()
    Column(
        Modifier.widthIn(max = 300.dp).background(colors.fill, RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp).testTag("prompt.$sessionId"),
    ) {
        Text(prompt, color = colors.textPrimary)
        if (!model.isNullOrBlank()) Text(model, color = colors.textSecondary, fontSize = 12.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (failed) TextButton(onClick = onResend) { Text("Resend") }
            if (editable && !sending && onEdit != null) TextButton(onClick = onEdit) { Text("Edit") }
        }
    }
}
