package app.cytalio

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.alnevio.mobile.R

/**
 * The bot setup sheet (LegalSheetContent kind 0 draws it while the sheet is shown and its website is not open): the
 * nickname field over [state], each edit going to [store], and the confirm action handing the typed nickname to
 * [onCreate]. [onOpenLink] opens the sheet's website link (LegalSheetContent's DispatchFunction kind 6 over the qbot
 * host); no file names the link's address, so the sheet shows none yet.
 */
@JvmName("QbotSetupSheet")
@Composable
internal fun QbotSetupSheet(state: QbotSetupState, store: LegalStateStore, onCreate: (String) -> Unit, onOpenLink: (String) -> Any?) {
    Column(Modifier.fillMaxWidth()) {
        Text(stringResource(R.string.qbot_setup_sheet_title), style = MaterialTheme.typography.titleSmall)
        OutlinedTextField(state.nickname, { store.setNickname(it) }, Modifier.fillMaxWidth(), placeholder = { Text(stringResource(R.string.qbot_setup_sheet_nickname_placeholder_v2)) })
        TextButton(onClick = { onCreate(state.nickname.trim()) }, modifier = Modifier.testTag("qbot.setup.create")) {
            Text(stringResource(R.string.button_confirm))
        }
    }
}

/** The qbot host as the setup sheet's link opener captures it (LegalSheetContent; DispatchFunction kind 6). */
class QbotHostContext
