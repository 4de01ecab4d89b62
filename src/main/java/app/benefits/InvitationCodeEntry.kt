package app.benefits

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.getThemeLocals
import kotlinx.coroutines.CoroutineScope

/**
 * The sign-in screen's invitation-code entry: the redeem row (TextButtonContent: "Saved" once a code is kept for this
 * website) opens the sheet over InvitationViewModel, where a typed code (six letters or digits, as the view model
 * normalizes it) is checked with the service; a valid one is redeemed (kept for the sign-up), a wrong one is refused.
 */
@Composable
fun InvitationCodeEntry(modifier: Modifier = Modifier) {
    val viewModel: InvitationViewModel = hiltViewModel()
    val state by viewModel.state.collectAsState()
    val label = remember { mutableStateOf(state) }
    label.value = state
    // The sheet covers the entry while it shows.
    if (!state.visible) {
        TextButton(onClick = viewModel::showSheet, modifier = modifier) {
            with(TextButtonContent(14.sp, label)) { invoke() }
        }
        return
    }
    app.invitation.InvitationCodeSheet(state.visible, viewModel, false, 0L)
}
