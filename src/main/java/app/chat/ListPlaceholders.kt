package app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals

/** The device list's first-load and empty rows (ListContentBuilder). */
object ListPlaceholders {
    val initialLoading: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(Modifier.size(24.dp).testTag("devices.loading"))
        }
    }

    val empty: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.device_management_empty_message),
            modifier = Modifier.padding(vertical = 24.dp).testTag("devices.empty"),
            color = getThemeLocals().textSecondary,
            fontSize = 14.sp,
        )
    }
}
