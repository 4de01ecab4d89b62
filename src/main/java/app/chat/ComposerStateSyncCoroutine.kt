/*
 * Observes Compose state through snapshotFlow, which reruns ActionTask whenever a state it reads
 * changes and emits only changed results. Each emission goes to an ArchivePageSync collector.
 * Because snapshotFlow does not complete on its own, the call suspends until its coroutine is
 * cancelled.
 */
package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlin.jvm.internal.Ref
import app.chat.VmChildrenPosition as ArchiveSelection

private suspend fun ComposerStateSyncCoroutine(
    listState: LazyKeyProvider,
    titleState: MutableState<Any?>,
    bodyState: MutableState<Any?>,
    loadingState: MutableState<Any?>,
    lazyListState: MutableIntState,
    selectionState: MutableState<Any?>,
    menuState: ArchiveSelection,
    contentState: MutableState<Any?>,
    errorState: MutableState<Any?>,
    dismissState: MutableState<Any?>,
) {
    // Created once per call, outside the flow, so anything the collector stores in these holders
    // persists between emissions.
    val titleRef = Ref.ObjectRef<Any?>()
    val lastIndexRef = Ref.IntRef()
    val lastPositionRef = Ref.IntRef()
    val selectionRef = Ref.ObjectRef<Any?>()
    snapshotFlow(ActionTask(listState, titleState, bodyState, loadingState, lazyListState, selectionState)).collect(ArchivePageSync(menuState, selectionRef, listState, lastIndexRef, titleRef, lastPositionRef, contentState, errorState, selectionState, loadingState, dismissState))
}
