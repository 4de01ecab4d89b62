@file:JvmName("AutomationDeviceNotices")

package app.automation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals
import com.alnevio.mobile.R

// The automation list's notices about its devices that the restart frame SwitchInvoker re-runs (kinds 1-3), in the
// Java call form (a composer and changed flags last), over the state's fields no screen showed.

/** SwitchInvoker's kind 1: the devices' load failure, with a retry that asks the network again. */
internal fun DevicesLoadFailedNotice(state: AutomationScreenState, viewModel: AutomationViewModel2, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0e02, changed, SwitchInvoker(state, viewModel, changed, 1)) {
        val error = state.environmentError
        if (error != null) {
            Text(error, color = getThemeLocals().textSecondary, fontSize = 14.sp, modifier = Modifier.padding(horizontal = 16.dp))
            TextButton(onClick = { viewModel.refreshAllSources(true) }, modifier = Modifier.testTag("automation.environments.retry")) {
                Text(stringResource(R.string.automation_load_failed))
            }
        }
    }

/** SwitchInvoker's kind 2: the notice the device list left (deviceNotice), while it is set. */
internal fun DeviceNotice(state: AutomationScreenState, viewModel: AutomationViewModel2, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0e03, changed, SwitchInvoker(state, viewModel, changed, 2)) {
        state.deviceNotice?.let { Text(it, color = getThemeLocals().textSecondary, fontSize = 14.sp, modifier = Modifier.padding(16.dp)) }
    }

/** SwitchInvoker's other kinds: local automations are allowed but no device is there to run them. */
internal fun NoLocalDeviceNotice(state: AutomationScreenState, viewModel: AutomationViewModel2, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0e04, changed, SwitchInvoker(state, viewModel, changed, 3)) {
        if (state.allowsLocal && !state.environmentsLoading && state.environments.isEmpty()) {
            Text(stringResource(R.string.automation_empty_local), color = getThemeLocals().textSecondary, fontSize = 14.sp, modifier = Modifier.padding(16.dp))
        }
    }
