package app.messages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.model.MessageRole

/** One transcript row: the user's messages sit at the end edge, every other role's at the start. */
@Composable
fun MessageRow(role: MessageRole, testTag: String, content: @Composable () -> Unit) {
    Row(
        Modifier.fillMaxWidth().testTag(testTag),
        horizontalArrangement = if (role == MessageRole.USER) Arrangement.End else Arrangement.Start,
    ) {
        content()
    }
}
