/*
 * Looks up a history item's title on the IO dispatcher and writes it into the caller's states,
 * once per item ID.
 */
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.VmHistoryItem

@Composable
internal fun TitleLoader(item: VmHistoryItem, titleState: MutableState<String>, loadingState: MutableState<Boolean>) {
    LaunchedEffect(item.itemID) {
        val name = withContext(Dispatchers.IO) {
            // Falls back to the ID's first 12 characters when parsing gives null or no text.
            item.parseTimelineItem()?.text ?: item.itemID.take(12)
        }
        titleState.value = name
        loadingState.value = true
    }
}
