package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals

// The composables app.chat.ui's restart lambdas call under this (merged) name: DispatchLambda's
// kind 0 (ActionLabel) and ActionLambda's kind 0 (ActionButton). No file holds them; written from their calls.
object CaptchaWebViewClient {
    /** An action's [label], in the accent colour. (Guess: from its name.) */
    @JvmStatic
    fun ActionLabel(changed: Int, composer: Composer, label: String) =
        app.navigation.restartGroup(composer, 0x7f1a0320, changed, DispatchLambda(label, changed, 0)) {
            Text(label, color = getThemeLocals().accent, fontSize = 14.sp)
        }

    /** An action row: its [label] and then its [content]. (Guess: from its arguments.) */
    @Composable
    @JvmStatic
    fun ActionButton(label: String, modifier: Modifier? = Modifier, content: @Composable () -> Any?) {
        Row(modifier ?: Modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(label, color = getThemeLocals().textPrimary, fontSize = 15.sp)
            content()
        }
    }
}
