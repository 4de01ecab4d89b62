package app.strings

import androidx.compose.runtime.Composable
import app.diagnostics.localizedString

/** A composer label in the app's language, read in composition so it follows a language change. */
@Composable
fun composerStringRes(id: Int): String = localizedString(id)
