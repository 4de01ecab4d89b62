package app.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.dialog.ConfirmDialog
import com.alnevio.mobile.R

/**
 * The privacy policy prompt the root content shows over the app: [onConfirm] records the consent,
 * [onDismiss] (the decline button, back or a tap outside) declines it.
 */
@Composable
fun RootPromptDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    ConfirmDialog(
        onDismissRequest = onDismiss,
        title = stringResource(R.string.privacy_prompt_title),
        message = stringResource(R.string.privacy_prompt_message),
        confirmText = stringResource(R.string.privacy_prompt_agree),
        onConfirm = onConfirm,
        dismissText = stringResource(R.string.privacy_prompt_decline),
        onDismiss = onDismiss,
    )
}
