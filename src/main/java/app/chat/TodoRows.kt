package app.chat

import androidx.compose.ui.unit.dp

/** The height of one row of a turn's todo panel (ActivityPanelRenderer); no file gives it, a guess. */
internal val TodoRowHeight = 32.dp
