package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// The account delete button's measures and colour (`deleteAccountButton` in
// SettingsComposables.kt reads them; no file holds them). Guess: the settings rows' padding and text size.

val DeleteButtonHorizontalPadding = 16.dp
val DeleteButtonVerticalPadding = 14.dp
val DeleteButtonFontSize = 16.sp

/** The colour of a destructive action: the theme's error colour. */
@Composable
fun destructiveColor(): Color = getThemeLocals().error
