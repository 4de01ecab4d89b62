package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/** The theme's colour for a done or confirmed state (a copied check mark), the palette's success slot. */
@Composable
@ReadOnlyComposable
fun successColor(): Color = getThemeLocals().success
