package app.diagnostics

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** The app string [id] with [args] put in its placeholders, read in composition. */
@Composable
fun formattedStringResource(id: Int, vararg args: Any): String = stringResource(id, *args)
