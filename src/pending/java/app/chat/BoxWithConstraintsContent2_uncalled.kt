/*
 * Builds card slot lambdas. One sizes the end padding from the available width, and the other
 * draws a card with an entrance state only when a card exists.
 */
package app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.home.CardActionCallback
import app.home.CardEntranceCallback
import app.model.CardTarget
import androidx.compose.runtime.State

// 按可用宽度在卡片右侧留出 0 到 34dp 的空白后显示卡片。
internal fun constrainedCardContent(
    card: SessionCard,
    active: Boolean,
    actions: CardActions,
    target: CardTarget,
    onEvent: (Any?) -> Unit,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    val endPadding = (maxWidth - 206.dp).coerceIn(0.dp, 34.dp)
    Box(modifier = Modifier.padding(end = endPadding)) {
        // The callback is rebuilt only when active, actions, target or onEvent changes, so
        // recompositions keep the same instance.
        val onAction = remember(active, actions, target, onEvent) {
            CardActionCallback(active, actions, target, onEvent, 5)
        }
        // The padding is maxWidth minus 206dp, clamped to 0–34dp. A 220dp width gives 14dp, 200dp
        // gives 0 and 260dp gives 34dp.
        SessionCardView(card, onAction)
    }
}

// 带入场状态显示卡片；没有卡片时不显示内容。
internal fun entranceCardContent(
    card: SessionCard?,
    actions: CardActions,
    target: CardTarget,
    onEvent: (Any?) -> Unit,
    active: Boolean,
): @Composable (State<Any?>) -> Unit = { entrance ->
    if (card != null) {
        // A null card emits nothing, and this remember is then never called. The active flag is
        // not a key here; it goes straight to the view.
        val onAction = remember(actions, target, onEvent) {
            CardEntranceCallback(actions, target, onEvent, 27)
        }
        // The entrance state is passed through unread, so the view decides how to use it.
        SessionCardView(card, onAction, active, entrance)
    }
}
