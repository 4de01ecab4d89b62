package app.ui

import androidx.compose.ui.unit.dp

/** The session detail's side padding (ChatMessageUtilsKt.SESSION_DETAIL_PADDING; the value a guess). */
val DiagnosticsSectionHeaderHeight = 16.dp

/** The space between the session detail's items (ChatMessageUtilsKt.SESSION_DETAIL_ITEM_SPACING; the value a guess). */
val SessionContextLoadingRowVerticalPadding = 8.dp
