package app.chat

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Written from app.ui3.TaskDetailOverlay's calls (guesses): a collapsed sheet's header,
 * its two labels and its control, handed to the sheet's content through [DetailLocals].
 */
data class DetailHeader(val title: String, val subtitle: String, val onBack: () -> Any?)

object DetailLocals {
    /** The header the content draws; null when the sheet is expanded and draws none. */
    val LocalHeader = staticCompositionLocalOf<DetailHeader?> { null }

    /** What the content calls when an item is picked. */
    val LocalOnSelect = staticCompositionLocalOf<((Any?) -> Any?)?> { null }
}
