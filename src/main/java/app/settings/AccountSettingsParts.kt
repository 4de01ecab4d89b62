package app.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.account.AccountStatus
import app.ui.appColors

// What the settings lambdas of `app/ui/SettingsComposables.kt` read; no file holds these.
// Written from those callers: the column's bottom padding, a toggle setting and its row, the account's status line.

/** The space under a settings page's last row. */
val ContentBottomPadding = 24.dp

/** The account whose status the settings page shows (the status lambda takes it; no step reads it). */
class AccountSettings(val email: String?)

/** A setting switched on and off: its [title] and whether it [isOn]. */
class ToggleSetting(val title: String, val isOn: Boolean)

/**
 * [setting]'s row: its title and a switch at [checked]; the switch and a tap on the row call [onCheckedChange]
 * with the flipped value, then [onClick]. Nothing answers while not [enabled].
 */
@Composable
fun ToggleSettingRow(
    setting: ToggleSetting,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    Row(
        Modifier.fillMaxWidth().clickable(enabled = enabled) { onCheckedChange(!checked); onClick() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(setting.title, Modifier.weight(1f), color = appColors().textPrimary)
        Switch(checked = checked, onCheckedChange = { onCheckedChange(it); onClick() }, enabled = enabled)
    }
}

/** The account's status line: [text], centred and secondary. */
@Composable
fun AccountStatusMessage(text: String) {
    Text(
        text,
        Modifier.fillMaxWidth().padding(vertical = 8.dp),
        color = appColors().textSecondary,
        fontSize = 13.sp,
        textAlign = TextAlign.Center,
    )
}

/** A notice about the account in place of its status line. */
@Composable
fun AccountStatusNotice(status: AccountStatus) {
    Text(
        status.message,
        Modifier.fillMaxWidth().padding(vertical = 8.dp),
        color = appColors().textPrimary,
        fontSize = 13.sp,
        textAlign = TextAlign.Center,
    )
}
