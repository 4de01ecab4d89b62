@file:JvmName("BotListKt")
@file:JvmMultifileClass

package app.support

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.cytalio.ChatInputBinder
import app.cytalio.QbotBotList
import app.cytalio.QbotBotListActions
import app.cytalio.QbotConnector
import app.cytalio.QbotRepository
import app.cytalio.SourceKey
import app.cytalio.qbotAccounts
import app.navigation.restartGroup
import kotlinx.coroutines.flow.Flow

/**
 * The bot list in the Java call form (app.cytalio.ChatInputBinder restarts it; the
 * shell's pending app/support/BotList.kt holds another form of it, over other argument types): the built bot list
 * over [connector] in [modifier], whose bots open through [actions]' onBot and their settings through its onSettings.
 * The owner's list key, its repository, the avatar, hint and unread callbacks are kept, unread (a guess from the
 * arguments). Built by no caller.
 */
fun botListContent(
    owner: SourceKey,
    repository: QbotRepository,
    connector: QbotConnector,
    modifier: Modifier,
    actions: QbotBotListActions,
    loadAvatar: Function2<*, *, *>,
    pendingRequest: Pair<*, *>?,
    listChanges: Flow<*>?,
    onAvatarRendered: Function3<*, *, *, *>,
    onUnreadTotal: Function1<*, *>,
    homeHintEnabled: Boolean,
    onHomeHintRequested: Function0<*>?,
    onHomeHintDisplayed: Function0<*>?,
    composer: Composer,
    changed: Int,
) = restartGroup(
    composer, 0x7f1a0d02, changed,
    ChatInputBinder(
        owner, repository, connector, modifier, actions, loadAvatar, pendingRequest, listChanges, onAvatarRendered,
        onUnreadTotal, homeHintEnabled, onHomeHintRequested, onHomeHintDisplayed, changed,
    ),
) {
    Box(modifier) {
        QbotBotList(connector, qbotAccounts(LocalContext.current), actions.onBot, actions.onSettings, remember { mutableStateOf(false) })
    }
}
