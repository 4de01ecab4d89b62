package app.core2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The plain backdrop the signed-in root shows while the privacy prompt is up (ScreenContent). */
@Composable
fun ExecuteLambda(modifier: Modifier) {
    Box(modifier.background(MaterialTheme.colorScheme.background))
}
