package app.host

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * What the qbot host step offers the screens it wraps while qbot is open to the signed-in account: the sheet's
 * visibility, the toggle that expands the panel, the panel, launcher, minus-one and sheet surfaces, and the
 * registrar through which a screen claims a qbot action name for itself.
 */
class HostSlots(
    val sheetShown: MutableState<Boolean>,
    val onToggle: () -> Unit,
    val panel: @Composable () -> Unit,
    val launcher: @Composable () -> Unit,
    val minusOne: @Composable () -> Unit,
    val sheet: @Composable () -> Unit,
    val register: (Pair<String, (String) -> Unit>) -> Unit,
)
