@file:JvmName("QbotExchangeKt")

package qbot

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.ThemedLambda
import com.alnevio.mobile.features.qbot.QbotExchangeAnchor
import com.alnevio.mobile.features.qbot.QbotItem

/** A bot exchange: the item, a tap hands it on. Guess: no file shows the body (ThemedLambda kind 8 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun QbotExchange(item: QbotItem, state: QbotState, onAction: (Any?) -> Any?, anchor: QbotExchangeAnchor,
    composer: Composer, changed: Int, defaults: Int) =
    app.navigation.restartGroup(composer, 2131434040, changed, ThemedLambda(item, state, onAction, anchor, defaults, changed)) {
        TextButton(onClick = { onAction(item) }) { Text(item.toString()) }
    }
