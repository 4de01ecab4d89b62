package app.layout

/** A bottom sheet's content scope (BottomSheetContent2), the sheet's column. */
typealias SheetScope = androidx.compose.foundation.layout.ColumnScope
