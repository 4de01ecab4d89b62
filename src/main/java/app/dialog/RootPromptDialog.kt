package app.dialog

import androidx.compose.runtime.Composable
import app.auth2.PrivacyAgreement

/**
 * The privacy policy prompt the root content shows over the app: the startup authorization card
 * (app.auth2.PrivacyAgreement: the message with its privacy policy and user agreement links, Disagree and Agree).
 * [onConfirm] (Agree) records the consent, [onDismiss] (Disagree) declines it; back is swallowed while it shows.
 */
@Composable
fun RootPromptDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    PrivacyAgreement(onDisagree = onDismiss, onAgree = onConfirm)
}
