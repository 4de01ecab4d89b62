package ai

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.ui.design.SheetStyle

/** The style of the sheet whose body is drawn below it (SheetContentLambda kind 0 provides it); none outside a sheet. */
val SheetStyleLocal: ProvidableCompositionLocal<SheetStyle?> = staticCompositionLocalOf { null }
