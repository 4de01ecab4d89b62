@file:JvmName("ComposerScreenKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals

/** A one-line label that fades in and out with [visible] (ChatDialogLambda kind 1 restarts it). */
@Composable
fun AnimatedItemVisibility(label: String, visible: Boolean, modifier: Modifier) {
    AnimatedVisibility(visible = visible, modifier = modifier) {
        Text(text = label, color = getThemeLocals().textSecondary, fontSize = 13.sp, maxLines = 1)
    }
}
