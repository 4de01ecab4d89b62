@file:JvmName("ArtifactComposablesKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// The artifact screens' own composables that the Java restart lambdas of app.chat call (ArtifactComposablesKt).

/** The room below an artifact list's last row, clear of the navigation bar. */
@Composable
fun Footer(modifier: Modifier) {
    Spacer(modifier.fillMaxWidth().navigationBarsPadding().height(24.dp))
}
