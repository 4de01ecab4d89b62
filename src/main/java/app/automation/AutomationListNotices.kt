package app.automation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals
import com.alnevio.mobile.R

// Composables AutomationListContent calls, written from its calls.

/** The list's notice while automations are not offered (AutomationUnavailableContent, re-run by SwitchInvoker). */
@Composable
internal fun AutomationUnavailableNotice(state: AutomationScreenState, viewModel: AutomationViewModel2) {
    AutomationUnavailableContent(state, viewModel, currentComposer, 0)
}

/** A button that takes the list back to its first item. */
@Composable
fun ScrollToTopButton(modifier: Modifier, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier) { Text("↑", color = getThemeLocals().textPrimary, fontSize = 18.sp) }
}
