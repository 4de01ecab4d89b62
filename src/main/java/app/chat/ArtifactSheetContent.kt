/*
 * Builds a column-scoped composable lambda that shows the artifact sheet. It installs a back
 * handler that calls onDismiss only while more than one artifact is listed. It then provides
 * composition locals for the resource flag, lifecycle owner, navigator binding, callbacks and
 * visualization context, and passes the rest to ArtifactSheetBody.
 */
package app.chat
import app.cytalio.SharedCacheHolder.shared as SharedCacheHolder

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.account.SecondaryApi
import app.compose.ArtifactSheetBody

/**
 * Returns the content lambda instead of composing directly; with a null visualizationContext the
 * shared local is provided as null and no ResizeHandler is remembered.
 */
fun ArtifactSheetContent(
    artifacts: SnapshotStateList<*>,
    onDismiss: () -> Unit,
    resourceEnabled: Boolean,
    lifecycleOwner: LifecycleOwner,
    sessionBinding: SessionBinding,
    callbacks: (Any?, Any?, Any?) -> Any?,
    visualizationContext: ConversationVisualizationContext?,
    saveableStateHolder: SaveableStateHolder,
    artifactsState: ArtifactsState,
    prefetchResolver: SecondaryApi?,
    onClose: () -> Unit,
    sheetState: MutableState<*>,
    expanded: Boolean,
    onSelect: (Any?) -> Any?,
    onOpen: (Any?) -> Any?
): @Composable ColumnScope.() -> Unit = {
    val closeBackHandler = artifacts.size > 1
    BackHandler(enabled = closeBackHandler, onBack = onDismiss)

    CompositionLocalProvider(
        resourceLocal provides resourceEnabled,
        LocalLifecycleOwner provides lifecycleOwner,
        LocalResourceNavigator provides sessionBinding,
        CallbacksLocal provides callbacks,
        SharedCacheHolder provides visualizationContext?.let { prepared ->
            prepared.copy(onResize = remember { ResizeHandler(27) })
        }
    ) {
        // Runs inside the provider so the body and its children see every local above; the
        // arguments pass through unchanged.
        ArtifactSheetBody(
            saveableStateHolder,
            artifacts,
            artifactsState,
            prefetchResolver,
            onClose,
            sheetState,
            expanded,
            onSelect,
            onOpen
        )
    }
}
