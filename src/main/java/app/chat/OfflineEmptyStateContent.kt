package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.util.Locale

/**
 * The offline empty state of a task (DeviceScreens.OfflineState): the notice for the product the task runs on and
 * its reconnect button, which shows a spinner while a retry runs, so one retry runs at a time.
 */
@Composable
internal fun OfflineEmptyStateContent(
    presentation: ViewMode,
    retrying: Boolean,
    onRetry: () -> Unit,
) {
    val product = presentation.name.lowercase(Locale.ROOT)
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = stringResource(R.string.task_detail_offline_notice_text),
            modifier = Modifier.testTag("taskDetail.offlineEmptyState.$product"),
            textAlign = TextAlign.Center,
        )
        if (retrying) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
        } else {
            TextButton(onClick = onRetry) {
                Text(stringResource(R.string.task_detail_offline_reconnect))
            }
        }
    }
}
