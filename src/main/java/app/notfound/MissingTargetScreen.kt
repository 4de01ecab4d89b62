package app.notfound

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.TopBar
import app.ui.getThemeLocals

/**
 * The error page the navigation host opens for a route it can't resolve: a back control, a short notice and the
 * [missingTarget] that was asked for (when known).
 */
@Composable
fun MissingTargetScreen(missingTarget: String, onBack: () -> Any?) {
    val colors = getThemeLocals()
    Column(Modifier.fillMaxSize().background(colors.background).systemBarsPadding()) {
        TopBar(title = "", onBack = { onBack() })
        Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("This page is not available", color = colors.textPrimary, fontSize = 16.sp, textAlign = TextAlign.Center)
                if (missingTarget.isNotBlank()) {
                    Text(missingTarget, color = colors.textSecondary, fontSize = 13.sp, textAlign = TextAlign.Center)
                }
            }
        }
    }
}
