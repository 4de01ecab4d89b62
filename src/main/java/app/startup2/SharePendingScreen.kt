package app.startup2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.alnevio.mobile.R

/**
 * What the signed-out root shows while a system share is still being imported (ScreenContent): progress, and a
 * cancel button that drops the share, as the back gesture does.
 */
@Composable
fun SharePendingScreen(onBack: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator()
        Text(stringResource(R.string.share_pending_message))
        TextButton(onClick = onBack) { Text(stringResource(R.string.msg_cancel)) }
    }
}
