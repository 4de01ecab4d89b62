package shell

import androidx.compose.runtime.compositionLocalOf
import kotlinx.coroutines.flow.MutableSharedFlow

/** A screen's scroll-to-top requests (a tap on its bar), which a bound list answers while it is shown. */
class ScrollToTopController {
    val requests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}

/** The scroll-to-top controller in scope (none unless a screen provides one) and whether lists answer it. */
object ScrollLocals {
    val controller = compositionLocalOf<ScrollToTopController?> { null }
    val enabled = compositionLocalOf { true }
}
