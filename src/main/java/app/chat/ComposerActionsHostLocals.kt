@file:JvmName("ComposerActionsHost")

package app.chat

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * True inside a message selection host, where picker content (the composer's pickers) stays out of the surrounding
 * text selection; false elsewhere, where a message's content may take a selection container of its own.
 */
@JvmField
val pickerLocal: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }
