package app.ui

import androidx.compose.runtime.ProvidableCompositionLocal

/**
 * The workspace layout (mode and hinge) as Kotlin screens provide and read it: the same composition local as
 * CacheHolder.sharedCache, which ContentScope and the Java screens read, typed for Kotlin callers.
 */
@Suppress("UNCHECKED_CAST")
internal val LocalWorkspaceLayout: ProvidableCompositionLocal<WorkspaceLayoutState> =
    CacheHolder.sharedCache as ProvidableCompositionLocal<WorkspaceLayoutState>
