package app.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import app.cache2.AttachmentStorage
import kotlinx.coroutines.CoroutineScope

// The composer send's callbacks in the shape reloadJob (ReloadJob.kt) builds them: kind 0 of the built classes, with
// the untyped lists and states it holds. runConversationSend builds kind 1.

@Suppress("UNCHECKED_CAST")
internal fun StaleItemRemover(
    items: ArrayList<Any?>,
    scope: CoroutineScope,
    selectedItems: ArrayList<Any?>,
    existingState: MutableState<Any?>,
    repository: AttachmentStorage,
    key: String,
    context: Context,
    callback: PreparedAttachmentSnapshot,
): StaleItemRemover = StaleItemRemover(
    items as ArrayList<AttachmentItem>, scope, selectedItems as ArrayList<AttachmentItem>,
    existingState as MutableState<List<AttachmentItem>>, repository, key, context, callback, 0,
)

internal fun ShareTask(
    changed: kotlin.jvm.internal.Ref.BooleanRef,
    onShare: (Any?) -> Unit,
    sessionId: String,
    onSharing: (Any?) -> Unit,
    list: ArrayList<Any?>,
    onChangedCallback: (Any?) -> Unit,
    list1: ArrayList<Any?>,
    textState: MutableState<Any?>,
    titleState: MutableState<Any?>,
    listState: MutableState<Any?>,
): ShareTask = ShareTask(changed, onShare, sessionId, onSharing, list, onChangedCallback, list1, textState, titleState, listState, 0)

internal fun ResetIfEmptyAction(
    restoreText: (Any?) -> Unit,
    savedText: String,
    restoreFirstList: (Any?) -> Unit,
    savedFirstList: ArrayList<Any?>,
    restoreSecondList: (Any?) -> Unit,
    savedSecondList: ArrayList<Any?>,
    textState: MutableState<Any?>,
    firstListState: MutableState<Any?>,
    secondListState: MutableState<Any?>,
): ResetIfEmptyAction = ResetIfEmptyAction(
    restoreText, savedText, restoreFirstList, savedFirstList, restoreSecondList, savedSecondList,
    textState, firstListState, secondListState, 0,
)

@Suppress("UNCHECKED_CAST")
internal fun RemoveFilteredAction(items: ArrayList<Any?>, currentItems: MutableState<Any?>): RemoveFilteredAction =
    RemoveFilteredAction(items as ArrayList<DraftItem>, currentItems as MutableState<List<DraftItem>>, 0)
