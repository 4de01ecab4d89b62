package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.appColors
import com.alnevio.mobile.R

/** The label of a list's retry button. */
val RetryButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.retry)) }

/**
 * A list row that failed to load: its [message] and a retry button that runs [onRetry]; while [loading] a spinner
 * stands in for the button, [compact] drops the row's padding and [centered] centres it.
 */
@Composable
fun RetryRow(message: String, loading: Boolean, compact: Boolean, centered: Boolean, onRetry: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(if (compact) 0.dp else 12.dp),
        horizontalArrangement = if (centered) Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally) else Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(message, color = appColors().textSecondary)
        if (loading) CircularProgressIndicator() else TextButton(onClick = onRetry, content = RetryButtonLabel)
    }
}
