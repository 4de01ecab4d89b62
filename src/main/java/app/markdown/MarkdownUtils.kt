package app.markdown

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.staticCompositionLocalOf

/** Whether the markdown below may be interacted with, as the markdown reader provides it. */
object MarkdownUtils {
    @JvmField
    val LocalMarkdownEnabled: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { true }

    @JvmStatic
    fun provideEnabled(enabled: Boolean): ProvidedValue<Boolean> = LocalMarkdownEnabled provides enabled
}
