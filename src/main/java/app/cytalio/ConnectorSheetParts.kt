package app.cytalio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.AppTheme
import com.alnevio.mobile.features.qbot.QbotConnectorCard
import com.alnevio.mobile.features.qbot.QbotItem

// What the ConnectorSheetContent (the open connector's sheet) calls, written (no
// file holds it): its state reads, its status texts and its rows. Bodies are guesses from the names and the calls.

/** The connector an item stands for: its id and status as the item's source and summary carry them. */
class QbotItemConnector(val id: String?, val status: String)

val QbotItem.connector: QbotItemConnector get() = QbotItemConnector(source["connector_id"], summary.status.orEmpty())

/** The connector's id as its sheet shows it; null when it has none. */
fun connectorIdText(connector: QbotItemConnector): String? = connector.id

/** The message for a connector's (or its card's) status, as app.camera.tasks.QbotSupport gives it. */
fun QbotSupport.Companion.statusMessageResId(status: String): Int = app.camera.tasks.QbotSupport.statusMessageResId(status)

/** Whether the connector waits for the user's action: its card asks for one. */
fun QbotSupport.Companion.isAwaitingAction(state: QbotConnectorState): Boolean = state.card?.pendingAction != null

/** The string of this resource id. */
@Composable
fun Int.localizedString(): String = app.diagnostics.localizedString(this)

/** How the app can authorize the card (the built supportLevel). */
fun QbotConnectorCard.resolveAuthType(): AuthMode = supportLevel()

/** The connector's failure (its message's resource id), null while none. */
val QbotConnectorState.error: Int? get() = errorCode

/** The connector's failure as text. */
val QbotConnectorState.errorText: String @Composable get() = errorCode?.localizedString().orEmpty()

/** The card's version, once a card has come. */
val QbotConnectorState.version: Long? get() = card?.version

/** Opens the API key form of [itemId]'s connector: its entry goes to editing with an empty key. */
internal fun QbotConnectorViewModel.editKey(itemId: String) {
    entries.value[itemId]?.let { updateEntry(it.copy(phase = ConnectorStatus.Editing, keyInput = "")) }
}

/** The sheet's header: the connector item's title and summary. */
@Composable
internal fun ConnectorHeader(state: QbotConnectorState) {
    Column {
        Text(state.item.summary.title ?: R.string.qbot_connector_title.localizedString(), color = AppTheme.colors.textPrimary, fontSize = 16.sp)
        state.item.summary.text?.let { Text(it, color = AppTheme.colors.textSecondary, fontSize = 14.sp) }
    }
}

/** A secondary line of text. */
@Composable
internal fun PlaceholderText(text: String) {
    Text(text, color = AppTheme.colors.textSecondary, fontSize = 14.sp, lineHeight = 20.sp)
}

/** Shown while the connector upgrades; its upgrade runs through [bindings]. */
@Composable
internal fun ConnectorUpdating(bindings: QbotConnectorBindings, tag: String) {
    Text(R.string.qbot_connector_upgrade.localizedString(), Modifier.testTag(tag), color = AppTheme.colors.textSecondary, fontSize = 14.sp)
}

/** The connector's failure [text], with an edit of its key ([onEdit]) when [showEdit]. */
@Composable
internal fun ConnectorError(text: String, showEdit: Boolean, keyPrefix: String, onEdit: (String) -> Unit) {
    Column(Modifier.testTag("$keyPrefix.error")) {
        Text(text, color = AppTheme.colors.error, fontSize = 14.sp)
        if (showEdit) TextButton(onClick = { onEdit(keyPrefix) }) { Text(R.string.qbot_connector_api_key.localizedString()) }
    }
}

/** An OAuth connector's sign-in: its authorize action and notice. */
class ConnectorOAuthState(val item: QbotItem, val card: QbotConnectorCard)

@Composable
internal fun rememberConnectorOAuth(item: QbotItem, card: QbotConnectorCard): ConnectorOAuthState =
    androidx.compose.runtime.remember(item, card) { ConnectorOAuthState(item, card) }

@Composable
internal fun ConnectorOAuth(state: ConnectorOAuthState) {
    Text(R.string.qbot_connector_authorization_notice.localizedString(), Modifier.testTag("qbot.connector.oauth." + state.item.itemId), color = AppTheme.colors.textSecondary, fontSize = 14.sp)
}

/** The connector's id row. */
@Composable
internal fun ConnectorIdRow(id: String) {
    Text(id, color = AppTheme.colors.textSecondary, fontSize = 12.sp)
}

/** The connector card's version row. */
@Composable
internal fun ConnectorVersionRow(version: Long) {
    Text("v$version", color = AppTheme.colors.textSecondary, fontSize = 12.sp)
}

/**
 * The sheet's actions: connect (the item's details through [bindings]'s view model) and, when [allowSwitch], the
 * upgrade. [onAction] receives the handler of the card's pending action, which opens the details again.
 */
@Composable
internal fun ColumnScope.ConnectorActions(
    state: QbotConnectorState, navigation: QbotConnectorBindings, allowSwitch: Boolean, keyPrefix: String,
    onAction: ((String, String?, String?, String?, String?) -> Unit) -> Unit,
) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        TextButton(onClick = {
            onAction { _, _, _, _, _ -> navigation.controller.openDetails(state.item) }
            ActionTask(navigation.controller, 4, state.item)()
        }, modifier = Modifier.testTag("$keyPrefix.connect")) { Text(stringResource(R.string.qbot_connector_connect)) }
        if (allowSwitch) TextButton(onClick = navigation.upgrade, modifier = Modifier.testTag("$keyPrefix.upgrade")) { Text(stringResource(R.string.qbot_connector_upgrade)) }
    }
}
