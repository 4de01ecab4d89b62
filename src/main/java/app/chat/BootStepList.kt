package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals

/**
 * The sandbox boot's steps under CloudSandboxBootSection's header: one row per visible stage with
 * its own status, then the boot's error message when there is one.
 */
@Composable
fun BootStepList(state: CloudSandboxBootUiState) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(start = 4.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        for (stage in state.visibleStages) {
            BootStepRow(stage, state.mode, stage.status)
        }
        val message = state.errorMessage
        if (state.isFailedOrTimedOut && !message.isNullOrBlank()) {
            androidx.compose.material.Text(
                text = message,
                color = getThemeLocals().error,
                fontSize = 13.sp,
                lineHeight = 18.sp,
            )
        }
    }
}
