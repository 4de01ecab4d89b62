package app.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.alnevio.mobile.R

object Dialogs {
    /**
     * The prompt shown while the account's mobile access is blocked: it can't be dismissed, and its one button runs
     * [onConfirm].
     */
    @Composable
    fun blockingPrompt(modifier: Modifier?, onConfirm: () -> Unit) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton(onClick = onConfirm) { Text(stringResource(R.string.mobile_access_blocked_sign_out)) }
            },
            modifier = modifier ?: Modifier,
            title = { Text(stringResource(R.string.mobile_access_blocked_title)) },
            text = { Text(stringResource(R.string.mobile_access_blocked_message)) },
        )
    }
}
