package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/*
 * Written for ConversationTimelineKt.StatusLabel, whose status label reads this colour and no
 * file held it.
 */

/** The colour of a VM item's status label: the theme's secondary text. */
@Composable
fun statusTextColor(): Color = getThemeLocals().textSecondary
