package sessions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A small mark on the entry the view model shows (written from its call). */
@Composable
fun ActiveSessionIndicator(active: Boolean) {
    if (active) Box(Modifier.size(6.dp).background(Color(0xFF2E7D32)))
}
