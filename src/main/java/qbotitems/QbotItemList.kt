@file:JvmName("QbotItemListKt")

package qbotitems

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.ThemedLambda
import com.alnevio.mobile.features.qbot.QbotItem
import qbot.QbotActions
import qbot.QbotState

/** The bot item's list: one line per item. Guess: no file shows the body (ThemedLambda kind 7 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun QbotItemList(item: QbotItem, state: QbotState, items: List<*>, actions: QbotActions,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434039, changed, ThemedLambda(item, state, items, actions, changed)) {
        Column { items.forEach { Text(it.toString()) } }
    }
