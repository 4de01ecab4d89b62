package app.cytalio

import androidx.compose.runtime.MutableState
import app.chat.ConversationViewModel
import app.model.MergedTools

// Written for app.voice4.HistoryItemRenderer, which builds this kind of the merged action class; no other file
// holds it.

/**
 * Kind 7: a tap on a voice history tool group ([item]) opens it, or closes it when open: its title joins or leaves
 * [expandedToolCalls], the set of open tool groups the history's rows read. (A guess from the names; the view model is
 * what the caller keys the action on.)
 */
fun ActionCallback(viewModel: ConversationViewModel, item: MergedTools, expandedToolCalls: MutableState<Set<String>>, kind: Int): () -> Unit = {
    val key = item.getTitle()
    val open = expandedToolCalls.value
    expandedToolCalls.value = if (key in open) open - key else open + key
}
