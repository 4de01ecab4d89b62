package app.ui

import androidx.compose.runtime.ProvidableCompositionLocal

/** The workspace layout under the name the home screen reads it: [LocalWorkspaceLayout]. */
internal val LocalLayoutState: ProvidableCompositionLocal<WorkspaceLayoutState>
    get() = LocalWorkspaceLayout
