package app.ui.image

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui.ThemeLocals

/**
 * What the QbotComposables2 (kind 7) shows while an image loads or failed,
 * written: [label]'s first letter on a plain surface.
 */
@Composable
fun ImageFallback(label: String) {
    Box(Modifier.fillMaxSize().background(ThemeLocals.colors.removeButtonBackground), contentAlignment = Alignment.Center) {
        Text(label.take(1).uppercase(), color = ThemeLocals.colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}
