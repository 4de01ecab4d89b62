package app.qbotlist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cytalio.BotListRow
import app.cytalio.QbotHomeViewModel
import app.cytalio.QbotListCallbacks
import app.cytalio.QbotListState
import app.cytalio.QbotRepository
import app.ui.AppTheme
import com.alnevio.mobile.features.qbot.QbotProfileResponse

/**
 * The qbot home list: the bots that [onMatch] keeps, each opening through [callbacks]; the return
 * hint shows once per account while [showHint] holds.
 */
@Composable
fun QbotListScreen(
    viewModel: QbotHomeViewModel,
    repository: QbotRepository,
    listState: QbotListState,
    theme: AppTheme,
    callbacks: QbotListCallbacks,
    onMatch: (QbotProfileResponse) -> Boolean,
    selection: Pair<Boolean, Boolean>,
    items: List<QbotProfileResponse>,
    listener: (Any?, Any?, Any?) -> Unit,
    onLink: (String) -> Unit,
    showHint: Boolean,
    isHintShown: () -> Boolean,
    markHintShown: () -> Boolean,
) {
    var hintVisible by remember(showHint) { mutableStateOf(showHint && !isHintShown()) }
    Column {
        if (hintVisible) {
            Text(
                "Back to your bots",
                color = theme.colors.textPrimary,
                modifier = Modifier.padding(16.dp).clickable {
                    hintVisible = !markHintShown()
                    callbacks.onBack()
                },
            )
        }
        LazyColumn(state = listState.lazyListState) {
            items(items.filter(onMatch), key = { it.botId ?: it.displayName }) { profile ->
                val id = profile.botId ?: return@items
                BotListRow(profile) {
                    listener(id, selection.first, selection.second)
                    if (selection.first) callbacks.onRouteSelected(id) else callbacks.onRouteOpened(id)
                }
            }
        }
    }
}
