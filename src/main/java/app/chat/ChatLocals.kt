package app.chat

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** The chat screen's composition locals. */
object ChatLocals {
    /** The guide the chat screen shows (its effects hand the guide's tag on); null where no screen provides one. */
    @JvmField
    val local: ProvidableCompositionLocal<GuideKind?> = compositionLocalOf { null }
}
