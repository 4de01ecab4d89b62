@file:JvmName("QbotCardsKt")

package qbot

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.ThemedLambda
import com.alnevio.mobile.features.qbot.QbotItem

/** The bot item's cards: one line per card. Guess: no file shows the body (ThemedLambda kind 9 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun QbotCards(item: QbotItem, state: QbotState, cardState: QbotCardState, cards: ArrayList<*>,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434041, changed, ThemedLambda(changed, 9, item, state, cardState, cards)) {
        Column { cards.forEach { Text(it.toString()) } }
    }
