package app.layout

/** Part chat (chatK, session 37): a bottom sheet's content scope (BottomSheetContent2), the sheet's column. */
typealias SheetScope = androidx.compose.foundation.layout.ColumnScope
