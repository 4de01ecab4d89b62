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
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.background

// The artifact screens' own composables that the Java restart lambdas of app.chat call (ArtifactComposablesKt).

/** The room below an artifact list's last row, clear of the navigation bar. */
@Composable
fun Footer(modifier: Modifier) {
    Spacer(modifier.fillMaxWidth().navigationBarsPadding().height(24.dp))
}

/**
 * One bulleted line of [text] (its spans kept): the dot and the secondary-text style of the device
 * screens' label rows.
 */
@Composable
fun showBullet(text: androidx.compose.ui.text.AnnotatedString) {
    val colors = app.ui.getThemeLocals()
    androidx.compose.foundation.layout.Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
        verticalAlignment = androidx.compose.ui.Alignment.Top,
    ) {
        androidx.compose.foundation.layout.Box(
            modifier = Modifier
                .padding(top = 8.dp)
                .size(4.dp)
                .clip(androidx.compose.foundation.shape.CircleShape)
                .background(colors.textSecondary),
        )
        androidx.compose.material3.Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = colors.textSecondary,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
    }
}
