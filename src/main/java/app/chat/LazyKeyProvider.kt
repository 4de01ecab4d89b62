package app.chat

/**
 * The list state that chat's frames read under this name: its layout info, first visible item and offset
 * (StateLambda's cases) and scrollToItem (names.tsv: t0.LazyKeyProvider).
 */
typealias LazyKeyProvider = androidx.compose.foundation.lazy.LazyListState
