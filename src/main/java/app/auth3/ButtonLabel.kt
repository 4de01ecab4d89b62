/*
 * Supplies a shared RowScope content lambda for Compose buttons, showing the welcome_continue
 * string through LocalizedStrings.
 */
package app.auth3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.alnevio.mobile.app.R
import app.diagnostics.LocalizedStrings

object ButtonLabel {
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = LocalizedStrings.getLocalizedString(R.string.welcome_continue)
        )
    }
}
