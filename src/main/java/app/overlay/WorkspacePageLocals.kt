package app.overlay

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * Whether the workspace page under a qbot back stack entry is hidden (app.ui3.entryContent): an entry keeps its
 * parent's value unless it is the exchange page, which shows it. Written from that one reader and writer; outside
 * any qbot entry nothing is hidden (guess).
 */
val LocalWorkspacePageHidden: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
