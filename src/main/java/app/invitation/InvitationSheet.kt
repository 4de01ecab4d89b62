package app.invitation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.benefits.FlowCollectCoroutine
import app.benefits.InvitationErrorViewedCoroutine
import app.benefits.InvitationSheetViewedCoroutine
import app.benefits.InvitationViewModel
import app.benefits.InviteCodeState
import app.benefits.R
import app.ui.getThemeLocals
import kotlinx.coroutines.CoroutineScope

/**
 * The invitation-code sheet under the name the restart lambda
 * (app.benefits.SettingsApplyLambda) replays it by; InvitationCodeEntry shows it while [enabled] (the sheet is open).
 * [animated] and [timeoutMillis] are not read: no file shows what they did (guess).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun InvitationCodeSheet(enabled: Boolean, viewModel: InvitationViewModel, animated: Boolean, timeoutMillis: Long) {
    if (!enabled) return
    val state by viewModel.state.collectAsState()
    // The sheet's view is reported once a presentation, and each refusal it shows once an input.
    LaunchedEffect(Unit) { (InvitationSheetViewedCoroutine(viewModel, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
    LaunchedEffect(state.validation) { (InvitationErrorViewedCoroutine(viewModel, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
    // The field's text state: the FlowCollectCoroutine hands each text it holds to onCodeChanged
    // (CallbackRouter kind 13), and the code the view model keeps (normalised) is written back into it.
    val codeField = rememberTextFieldState(state.input)
    LaunchedEffect(codeField) { FlowCollectCoroutine(codeField, viewModel).run() }
    LaunchedEffect(state.input, codeField.text) {
        val typed = codeField.text.toString()
        // Written back once the view model holds the typed text's code, also where that code stays the same.
        if (typed != state.input && network.protocol.Navigation.normalizeKey(typed) == state.input) codeField.setTextAndPlaceCursorAtEnd(state.input)
    }
    Dialog(onDismissRequest = viewModel::cancel) {
        Card(shape = RoundedCornerShape(16.dp)) {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(stringResource(R.string.invite_code_title), color = getThemeLocals().textPrimary, fontSize = 17.sp)
                OutlinedTextField(
                    state = codeField,
                    label = { Text(stringResource(R.string.invite_code_field)) },
                    placeholder = { Text(stringResource(R.string.promo_placeholder)) },
                    lineLimits = TextFieldLineLimits.SingleLine,
                    // The keyboard's Done redeems, as the button does.
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    onKeyboardAction = { viewModel.submitCode() },
                    isError = state.validation == InviteCodeState.INVALID || state.validation == InviteCodeState.ERROR,
                    modifier = Modifier.fillMaxWidth(),
                )
                val notice = when (state.validation) {
                    InviteCodeState.VALID -> R.string.invite_code_valid
                    InviteCodeState.INVALID -> R.string.invite_code_invalid
                    InviteCodeState.ERROR -> R.string.invite_code_error
                    else -> null
                }
                notice?.let { Text(stringResource(it), color = if (it == R.string.invite_code_valid) getThemeLocals().success else getThemeLocals().error, fontSize = 13.sp) }
                Button(
                    onClick = viewModel::submitCode,
                    enabled = state.validation == InviteCodeState.VALID || state.validation == InviteCodeState.ERROR,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(if (state.validation == InviteCodeState.CHECKING) R.string.invite_saving_label else R.string.invite_redeem_btn))
                }
                TextButton(onClick = viewModel::cancel, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.invite_code_cancel)) }
            }
        }
    }
}
