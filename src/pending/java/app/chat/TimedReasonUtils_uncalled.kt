// Moved line for line from TimedReasonUtils.kt (session 17): the two composition locals that no file reads (grep of
// src/main and src/pending, .kt and .java, for shortTransitionState, longTransitionState and their getters: only their
// own declarations). They are the only builders of DefaultValueSupplier kinds 10 and 11, which moved out with them.
package app.chat

import androidx.compose.runtime.staticCompositionLocalOf
import app.cytalio.DefaultValueSupplier

val shortTransitionState = staticCompositionLocalOf(DefaultValueSupplier(10))

val longTransitionState = staticCompositionLocalOf(DefaultValueSupplier(11))
