package app.modifier

import androidx.compose.foundation.layout.imePadding
import androidx.compose.ui.Modifier

/* The transcript's modifier chain's insets. */
object ModifierExtensions {
    /** Keeps the modified element clear of the keyboard. */
    @JvmStatic
    fun applyInsets(modifier: Modifier): Modifier = modifier.imePadding()
}
