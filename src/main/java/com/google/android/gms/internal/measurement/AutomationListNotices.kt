package com.google.android.gms.internal.measurement

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.automation.AutomationScreenState
import app.automation.AutomationViewModel2
import app.ui.getThemeLocals
import com.alnevio.mobile.R

// Composables R8 merged into this package that the
// AutomationListContent imports from here, written from its calls.

/** The list's notice while automations are not offered (v1_2.h, re-run by SwitchInvoker). */
@Composable
internal fun AutomationUnavailableNotice(state: AutomationScreenState, viewModel: AutomationViewModel2) {
    h(state, viewModel, currentComposer, 0)
}

/** A button that takes the list back to its first item. */
@Composable
fun ScrollToTopButton(modifier: Modifier, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier) { Text("↑", color = getThemeLocals().textPrimary, fontSize = 18.sp) }
}
