@file:JvmName("ChatMessageUtilsKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

// ---- chat J (session 35): the dp size LazyValueProvider2 reads out of its state ----

/** The size [state] holds, in dp. */
fun getSizeDp(state: State<Dp>): Float = state.value.value
