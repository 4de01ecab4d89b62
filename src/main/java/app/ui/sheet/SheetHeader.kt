package app.ui.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.ThemeLocals

/** A sheet's header as the QbotComposables2 (kind 0) draws it, written: its drag handle. */
@Composable
fun SheetHeader() {
    Box(Modifier.size(36.dp, 4.dp).background(ThemeLocals.colors.textSecondary, RoundedCornerShape(2.dp)))
}
