@file:JvmName("ChatMessageUtilsKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import app.ui.DiagnosticsSectionHeaderHeight
import app.ui.SessionContextLoadingRowVerticalPadding

// ---- The dp size LazyValueProvider2 reads out of its state ----

/** The size [state] holds, in dp. */
fun getSizeDp(state: State<Dp>): Float = state.value.value

// ---- The session detail's padding and item spacing ----

internal val SESSION_DETAIL_PADDING = DiagnosticsSectionHeaderHeight
internal val SESSION_DETAIL_ITEM_SPACING = SessionContextLoadingRowVerticalPadding
